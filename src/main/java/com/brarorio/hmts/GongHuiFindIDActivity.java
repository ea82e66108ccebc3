/*
 * Asks for a numeric guild number to search for and forwards it to Unity. The screen is built in
 * code like the other input dialogs, but the field opens a numeric keyboard. Confirm rejects empty
 * text, then parses the text as a long and rejects values of zero or less. Accepted input is sent
 * unchanged, as text, to the Unity object SdkMessager as GongHuiFindIDActivityok, followed by
 * RESULT_OK and finish. Cancel sets RESULT_CANCELED and finishes.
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
 * 搜索公会编号
 */
public class GongHuiFindIDActivity extends Activity {
    public static int ID = 200012;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        RelativeLayout mRL = new RelativeLayout(mContext);
        TextView tv1 = new TextView(mContext);
        tv1.setText("请输入您要搜索的帮派编号：");

        tv1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // getDimension already gives the named dimen in pixels, so it is applied with the pixel
        // unit.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        tv1.setPadding(20, 40, 20, 40);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP);
        mRL.addView(tv1, params1);

        final EditText et = new EditText(mContext);
        et.setHeight(70);
        et.setWidth(1000);
        // Fourteen digits at most, so the largest value, 99,999,999,999,999, stays far below
        // Long.MAX_VALUE, and parseLong below cannot overflow on digit-only text.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        // Requests a numeric keyboard for entering the number.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setPadding(20, 40, 20, 40);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params12.addRule(RelativeLayout.CENTER_VERTICAL);
        params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRL.addView(et, params12);
        // Anchor for the BELOW rule of the button row; both uses of the number must stay equal.
        et.setId(20170706);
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

        btnll.addView(button, params29);
        btnll.addView(button2, params3);
        // Vertical padding of 100 pixels puts space between the field, the buttons and the bottom
        // of the row.
        btnll.setPadding(20, 100, 20, 100);

        RelativeLayout.LayoutParams params30 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params30.addRule(RelativeLayout.BELOW, 20170706);
        params30.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRL.addView(btnll, params30);

        setContentView(mRL);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parameter = et.getText().toString();
                if (TextUtils.isEmpty(parameter)) {
                    Toast.makeText(GongHuiFindIDActivity.this, "编号为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (isSpecialChar(parameter) && ("").equals(parameter)) {
                        Toast.makeText(GongHuiFindIDActivity.this, "编号为空，请重新输入。", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // Example: "0012" parses to 12 and is accepted, yet the original "0012" is
                        // what Unity receives. "0" or "000" parse to 0 and get the invalid-number
                        // toast.
                        long number = Long.parseLong(parameter);
                        if (number <= 0) {
                            Toast.makeText(GongHuiFindIDActivity.this, "编号不正确，请重新输入。", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            UnityPlayer.UnitySendMessage("SdkMessager", "GongHuiFindIDActivityok", parameter);
                            // The result is set before finish so the caller sees RESULT_OK rather
                            // than the default RESULT_CANCELED.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            }
        });

        //取消按钮的监听事件
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing to Unity; only the activity result records it.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    public boolean isSpecialChar(String input) {
        // Same character set as the name dialogs. find is true if any one space, punctuation mark,
        // tab or line break appears anywhere in the input.
        Pattern pattern = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }
}
