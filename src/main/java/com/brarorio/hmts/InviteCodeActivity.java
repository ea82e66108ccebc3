/*
 * Shows a prompt screen built entirely in code and passes the typed invite code to the Unity side.
 * The screen has a title, one text field and a row of two buttons. A text watcher removes
 * characters in the CJK range as they are typed. On confirm, the text is screened for emptiness
 * and for punctuation, spaces and control characters. A value that passes goes through
 * UnityPlayer.UnitySendMessage, then the activity finishes with RESULT_OK. Cancel finishes with
 * RESULT_CANCELED and sends nothing.
 */
package com.brarorio.hmts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class InviteCodeActivity extends Activity {
	public static int ID = 200009;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		RelativeLayout mLayout = new RelativeLayout(mContext);
		
		TextView mTitle = new TextView(mContext);
		mTitle.setText("请输入字母或数字邀请码：");
		// The dimension is looked up by name at run time. If no dimen named x14 exists,
		// getIdentifier returns 0 and getDimension throws Resources.NotFoundException, so the
		// screen fails inside onCreate.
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
		// Caps the field at 14 characters. Text pasted beyond that is cut to its first 14.
		mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
		mInput.setInputType(InputType.TYPE_CLASS_TEXT);
		mInput.setPadding(20, 40, 20, 40);
		mInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
		mInput.addTextChangedListener(new TextWatcher() {

			@Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {

				// while the text holds a Chinese character, drop that character
				char [] c= s.toString().toCharArray();
				// For "ab中c" the loop matches at i = 2 and sets "abc". The nested pass finds
				// nothing, so the field ends as "abc" with the cursor at 3.
				for (int i=0;i<c.length;i++) {
						String name = String.valueOf(c[i]);
						Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");
						Matcher mat = pat.matcher(name);
						if (mat.matches()) {
							// setText fires onTextChanged again on the shorter text. That nested
							// pass keeps removing until no character in the range is left. The
							// return then ends this outer pass.
							mInput.setText(mInput.getText().toString().substring(0, i) + mInput.getText().toString().substring(i + 1));
							// Puts the cursor after the last character so typing continues at the
							// end of the rewritten text.
							mInput.setSelection(mInput.getText().toString().length());
							return;
						}
						
				}
		            }

					@Override
					public void afterTextChanged(Editable s) {
		            }

					@Override
					public void beforeTextChanged(CharSequence s, int start,
		                    int count, int after) {
					}
		        });
		RelativeLayout.LayoutParams mlp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centring puts the field mid-screen; the title holds the top and the button row is laid
		// out below the field.
		mlp1.addRule(RelativeLayout.CENTER_VERTICAL);
		mlp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayout.addView(mInput, mlp1);
		// The button row's BELOW rule names this same number, so the two must change together or
		// the row loses its anchor.
		mInput.setId(20171113);
		
		LinearLayout mSelectLayout=new LinearLayout(mContext);
		LinearLayout.LayoutParams mlpOK = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 with width 0 overrides the MATCH_PARENT width given to the constructor. The two
		// buttons then split the row equally after their 40-pixel side margins.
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
		mlp3.addRule(RelativeLayout.BELOW,20171113);
		mlp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayout.addView(mSelectLayout,mlp3);
		
		
	setContentView(mLayout);
		
		
		mOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String message=mInput.getText().toString();
				// Checks run in order: empty text first, then any listed special character. Only
				// text that passes both is sent.
				if (TextUtils.isEmpty(message)){
					Toast.makeText(InviteCodeActivity.this, "名字为空，请重新输入。", Toast.LENGTH_LONG).show();
				}else if(isSpecialChar(message)){
					Toast.makeText(InviteCodeActivity.this, "名字为空，请重新输入。", Toast.LENGTH_LONG).show();
				}else{
					// Calls InviteCodeActivityOk on the Unity object SdkMessager, with the raw
					// field text as its one string argument.
					UnityPlayer.UnitySendMessage("SdkMessager","InviteCodeActivityOk",message);
					// The result is set before finish so a caller that started this screen for a
					// result receives RESULT_OK.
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
	 * Returns true as soon as find meets one listed character anywhere, not only when the whole
	 * text is special. For example, "ab c" gives true because of the space, while "abc" gives
	 * false. The pattern is compiled again on each call.
	 */
	public boolean isSpecialChar(String name) {
		// punctuation, spaces and line breaks, ASCII and full-width
		Pattern pat = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
		Matcher mat = pat.matcher(name);
		return mat.find();
	}
}
