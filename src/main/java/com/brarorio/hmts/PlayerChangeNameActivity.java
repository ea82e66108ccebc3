/*
 * Collects a new player name on a code-built screen and hands it to the Unity side. The layout is
 * a title at the top, a text field of up to 16 characters in the centre, and a confirm and cancel
 * row tied below the field by its id. Confirm rejects empty text or text holding any listed
 * punctuation, space or control character. Otherwise it sends the text to SdkMessager's
 * PlayerChangeNameOK method and finishes with RESULT_OK. Cancel finishes with RESULT_CANCELED.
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

public class PlayerChangeNameActivity extends Activity {
	public static int ID = 200015;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		RelativeLayout mLayout = new RelativeLayout(mContext);
		
		TextView mTitle = new TextView(mContext);
		// This filter is set before setText, so it also limits the title itself: 17 characters fit it.
		mTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
		mTitle.setText("请输入2到8个汉字作为您的新名字：");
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
		// Caps the name at 16 characters. The confirm handler applies no other length check on top
		// of this cap.
		mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		// Plain text input with no watcher attached, so any script can be typed here.
		mInput.setInputType(InputType.TYPE_CLASS_TEXT);
		mInput.setPadding(20, 40, 20, 40);
		mInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
		RelativeLayout.LayoutParams mlp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mlp1.addRule(RelativeLayout.CENTER_VERTICAL);
		mlp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayout.addView(mInput, mlp1);
		// The button row's BELOW rule uses this same number; changing one without the other
		// detaches the row from the field.
		mInput.setId(20170824);
		
		LinearLayout mSelectLayout=new LinearLayout(mContext);
		LinearLayout.LayoutParams mlpOK = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Width 0 with weight 1 replaces the MATCH_PARENT width, so confirm and cancel each take
		// half the row.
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
		mlp3.addRule(RelativeLayout.BELOW,20170824);
		mlp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayout.addView(mSelectLayout,mlp3);
		
		
	setContentView(mLayout);
		
		
		mOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String message=mInput.getText().toString();
				// Empty text is tested first, then special characters; each failure only shows a
				// toast and leaves the screen open for another try.
				if (TextUtils.isEmpty(message)){
					Toast.makeText(PlayerChangeNameActivity.this, "名字为空，请重新输入。", Toast.LENGTH_LONG).show();
				}else if(isSpecialChar(message)){
					Toast.makeText(PlayerChangeNameActivity.this, "名字为空，请重新输入。", Toast.LENGTH_LONG).show();
				}else{
					// The name goes to PlayerChangeNameOK on SdkMessager as the raw field text.
					// The result is then set and the screen closed.
					UnityPlayer.UnitySendMessage("SdkMessager","PlayerChangeNameOK",message);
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
	 * Uses find, so one listed character anywhere is enough. For example, "名 字" gives true because
	 * of the space between the two characters.
	 */
	public boolean isSpecialChar(String name) {
		// punctuation, spaces and line breaks, ASCII and full-width
		Pattern pat = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
		Matcher mat = pat.matcher(name);
		return mat.find();
	}
}
