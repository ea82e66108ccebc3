/*
 * Asks for a referrer number on a code-built screen and passes it to the Unity side. The layout is
 * a title at the top, a numeric field of up to 14 characters in the centre, and a confirm and
 * cancel row tied below it by the field's id. Confirm rejects empty text and any number that
 * parses to zero or less. Otherwise it sends the text to SdkMessager's SetRecommend method and
 * finishes with RESULT_OK. Cancel finishes with RESULT_CANCELED.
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

public class SetRecommendActivity extends Activity {
	public static int ID = 200003;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		RelativeLayout mLayout = new RelativeLayout(mContext);
		
		TextView mTitle = new TextView(mContext);
		// This filter is set before setText, so it also limits the title itself: 11 characters fit it.
		mTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		mTitle.setText("请输入您的推荐人编号：");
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
		// The 14-character cap keeps any all-digit entry below 10^14, which a long holds without
		// overflow.
		mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
		// Numeric input class, so the soft keyboard opens on digits.
		mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		mInput.setPadding(20, 40, 20, 40);
		mInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
		RelativeLayout.LayoutParams mlp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mlp1.addRule(RelativeLayout.CENTER_VERTICAL);
		mlp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayout.addView(mInput, mlp1);
		// The button row's BELOW rule names this number; renumbering one means renumbering both.
		mInput.setId(20170707);
		
		LinearLayout mSelectLayout=new LinearLayout(mContext);
		LinearLayout.LayoutParams mlpOK = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 at width 0 gives the confirm and cancel buttons equal halves of the row.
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
		mlp3.addRule(RelativeLayout.BELOW,20170707);
		mlp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayout.addView(mSelectLayout,mlp3);
		
		
	setContentView(mLayout);
		
		
		mOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String message=mInput.getText().toString();
				// An empty field stops here with a toast, before any parsing is attempted.
				if (TextUtils.isEmpty(message)){
					Toast.makeText(SetRecommendActivity.this, "编号为空，请重新输入。", Toast.LENGTH_LONG).show();
				}else if(isSpecialChar(message) && "".equals(message)){
					Toast.makeText(SetRecommendActivity.this, "编号为空，请重新输入。", Toast.LENGTH_LONG).show();
				}else if(Long.parseLong(message)<=0){
					Toast.makeText(SetRecommendActivity.this, "编号不正确，请重新输入。", Toast.LENGTH_LONG).show();
				}else{
					// Unlike the search screen, the text is sent to SetRecommend bare, with no ID
					// suffix appended.
					UnityPlayer.UnitySendMessage("SdkMessager","SetRecommend",message);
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
	 * Returns true if find meets any listed punctuation, space or control character anywhere in
	 * the text.
	 */
	public boolean isSpecialChar(String name) {
		// punctuation, spaces and line breaks, ASCII and full-width
		Pattern pat = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
		Matcher mat = pat.matcher(name);
		return mat.find();
	}
}
