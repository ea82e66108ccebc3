/*
 * Asks for a player number on a code-built screen and forwards it to the Unity side. It uses a
 * numeric keyboard and a 14-character cap on a centred field, with the title above and the button
 * row below. Confirm runs three checks in turn: empty, special character, then a parse to long
 * that must be above zero. A value passing all three is sent to SdkMessager's SearchPlayer method
 * with this class's ID appended. Cancel finishes with RESULT_CANCELED.
 */
package com.brarorio.hmts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchPlayerActivity extends Activity {
	public static int ID = 200001;
	/**
	 * The title is read when onCreate builds the screen, so assigning it before the activity
	 * starts changes the prompt shown.
	 */
	public static String title= "请输入您要搜索的玩家编号：";
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		RelativeLayout mLayout = new RelativeLayout(mContext);
		
		TextView mTitle = new TextView(mContext);
		mTitle.setText(title);
		mTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
		mTitle.setPadding(20, 40, 20, 40);
		RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mlp.addRule(RelativeLayout.ALIGN_TOP);
		mLayout.addView(mTitle, mlp);
	
		final EditText mInput = new EditText(mContext);
		mInput.setHeight(70);
		mInput.setWidth(1000);
		// Fourteen digits reach at most 99999999999999, well inside the range of long. A digit
		// string kept by this cap therefore cannot overflow the parse on confirm.
		mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
		mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		mInput.setPadding(20, 40, 20, 40);
		mInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
		RelativeLayout.LayoutParams mlp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mlp1.addRule(RelativeLayout.CENTER_VERTICAL);
		mlp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayout.addView(mInput, mlp1);
		// The same number is the button row's BELOW anchor; the two must stay equal.
		mInput.setId(20170706);
		
		LinearLayout mSelectLayout=new LinearLayout(mContext);
		LinearLayout.LayoutParams mlpOK = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Zero width plus weight 1 splits the row evenly between the two buttons.
		mlpOK.weight=1;
		mlpOK.width=0;
		mlpOK.leftMargin=40;
		mlpOK.rightMargin=40;
		
		LinearLayout.LayoutParams mlpCancel = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mlpCancel.weight=1;
		mlpCancel.width=0;
		mlpCancel.leftMargin=40;
		mlpCancel.rightMargin=40;
		
		Button mOK=new Button(mContext);
		mOK.setText("确定");
		mOK.setGravity(Gravity.CENTER);
		Button mCancel=new Button(mContext);
		mCancel.setText("取消");
		mCancel.setGravity(Gravity.CENTER);
		
		mSelectLayout.addView(mOK,mlpOK);
		mSelectLayout.addView(mCancel,mlpCancel);
		mSelectLayout.setPadding(20, 100, 20, 100);
		RelativeLayout.LayoutParams mlp3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mlp3.addRule(RelativeLayout.BELOW,20170706);
		mlp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayout.addView(mSelectLayout,mlp3);
		
		
	setContentView(mLayout);
		
		
		mOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String message=mInput.getText().toString();
				if (TextUtils.isEmpty(message)){
					Toast.makeText(SearchPlayerActivity.this, "输入为空，请重新输入。", Toast.LENGTH_LONG).show();
				}else if(isSpecialChar(message)){
					Toast.makeText(SearchPlayerActivity.this, "输入为空，请重新输入。", Toast.LENGTH_LONG).show();
				}else if(Long.parseLong(message)<=0){
					Toast.makeText(SearchPlayerActivity.this, "输入不正确，请重新输入。", Toast.LENGTH_LONG).show();
				}else{
					// The payload joins the text with the ID, so input 00123 goes out as
					// "00123@ID200001", keeping the leading zeros.
					UnityPlayer.UnitySendMessage("SdkMessager","SearchPlayer",message+"@ID"+ID);
					setResult(RESULT_OK);
					finish();
				}
				
				
			}
		});
		mCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				setResult(RESULT_CANCELED);
				finish();
			}
		});	
		
	}	
	/**
	 * Returns true when find meets any listed character anywhere in the text. For example, "12 3"
	 * gives true because of the space.
	 */
	public boolean isSpecialChar(String name) {
		// punctuation, spaces and line breaks, ASCII and full-width
		Pattern pat = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
		Matcher mat = pat.matcher(name);
		return mat.find();
	}
}
