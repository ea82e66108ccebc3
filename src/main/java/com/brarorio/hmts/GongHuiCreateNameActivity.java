/*
 * Collects a name for a new guild and forwards it to Unity. The screen is built in code like the
 * other input dialogs: prompt label, centered field, and confirm/cancel buttons anchored below the
 * field's id. Confirm rejects empty text, or text containing a special character, with a toast and
 * leaves the screen open. Valid text is sent to the Unity object SdkMessager as
 * GongHuiCreateNameActivityok, then RESULT_OK is set and the activity finishes. Cancel sets
 * RESULT_CANCELED and finishes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公会创建名称
 */
public class GongHuiCreateNameActivity extends Activity {
    public static int ID = 200011;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        RelativeLayout mRL = new RelativeLayout(mContext);
        TextView tv1 = new TextView(mContext);
        // The label has no length filter, so the whole 16-character prompt is shown.
        tv1.setText("请输入二到七个汉字作为帮会名称：");
        // getDimension returns pixels for the named dimen, which is why the pixel unit is used. A
        // missing x14 resource makes getDimension throw.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        tv1.setPadding(20, 40, 20, 40);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP);
        mRL.addView(tv1, params1);


        final EditText et = new EditText(mContext);
        et.setHeight(70);
        et.setWidth(1000);
        // At most 14 characters. onClick adds only the empty and special-character checks, so
        // names of any length from 1 to 14 are sent.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setPadding(20, 40, 20, 40);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));

        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params12.addRule(RelativeLayout.CENTER_VERTICAL);
        params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRL.addView(et, params12);
        // Anchor for the button row's BELOW rule. Layout resolves the rule later, so the id may be
        // set after addView.
        et.setId(20171113);
        //下面两个按钮
        LinearLayout btnll = new LinearLayout(mContext);
        LinearLayout.LayoutParams params29 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params29.weight = 1;  //当width设置为0的时候，weight才会生效，按照权重来分配空间
        params29.width = 0;
        params29.leftMargin = 40;
        params29.rightMargin = 40;

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.weight = 1;
        params3.width = 0;
        params3.leftMargin = 40;
        params3.rightMargin = 40;

        //确定按钮
        Button button = new Button(mContext);
        button.setText("确定");
        button.setGravity(Gravity.CENTER);

        //取消按钮
        Button button2 = new Button(mContext);
        button2.setText("取消");
        button2.setGravity(Gravity.CENTER);

        // Both buttons have weight 1 and width 0. In a 720-pixel row, 40 of padding and 160 of
        // margins leave 520, so each button is 260 pixels wide.
        btnll.addView(button, params29);
        btnll.addView(button2, params3);
        btnll.setPadding(20, 100, 20, 100);

        RelativeLayout.LayoutParams params30 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params30.addRule(RelativeLayout.BELOW, 20171113);
        params30.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRL.addView(btnll, params30);

        setContentView(mRL);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "Guild1" passes both checks and is sent, while "Guild 1" stops at the
                // special-character toast because of the space.
                String parameter = et.getText().toString();
                if (TextUtils.isEmpty(parameter)) {
                    Toast.makeText(GongHuiCreateNameActivity.this, "名字为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (isSpecialChar(parameter)) {
                        Toast.makeText(GongHuiCreateNameActivity.this, "包含特殊字符，请重新输入。", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        UnityPlayer.UnitySendMessage("SdkMessager", "GongHuiCreateNameActivityok", parameter);
                        // setResult comes before finish; otherwise the caller would see the
                        // default RESULT_CANCELED.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });

        //取消按钮的监听事件
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    public boolean isSpecialChar(String input) {
        // Recompiled on every call. find reports a match anywhere, so one listed punctuation mark,
        // space, tab or line break is enough to reject the name.
        Pattern pattern = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

}
