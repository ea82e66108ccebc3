/*
 * Asks the player for a new pet name and passes it to the Unity side. onCreate builds the whole
 * screen in code: a prompt label, a centered text field, and a row of confirm and cancel buttons
 * anchored below the field by its view id. Confirm shows a toast and keeps the screen open when
 * the text is empty or isSpecialChar finds a match. Otherwise it sends the text to the Unity
 * object SdkMessager as ChangePetNameInputEnd, sets RESULT_OK and finishes. Cancel sets
 * RESULT_CANCELED and finishes without messaging Unity.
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
 * 修改宠物名称
 */
public class ChangePetNameActivity extends Activity {
    public static int ID = 200013;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);

        RelativeLayout mRL = new RelativeLayout(mContext);
        TextView tv1 = new TextView(mContext);
        //输入限制
        // Length filters also run on setText, so the limit fits the whole 17-character prompt below.
        tv1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});

        tv1.setText("请输入二到七个汉字作为您的新昵称：");
        // The size comes from a dimen resource found by name at run time. getDimension already
        // returns pixels, so the pixel unit keeps it from being scaled twice. A missing resource
        // gives id 0, and getDimension then throws.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        tv1.setPadding(20, 40, 20, 40);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP);
        mRL.addView(tv1, params1);

        final EditText et = new EditText(mContext);
        et.setHeight(70);
        et.setWidth(1000);
        // Caps the field at 14 characters. Confirm checks only for empty text and special
        // characters, so this filter is the only length bound on the name.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setPadding(20, 40, 20, 40);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));

        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params12.addRule(RelativeLayout.CENTER_VERTICAL);
        params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRL.addView(et, params12);
        // The button row's BELOW rule names this same id, so the two numbers must change together.
        // Rules are resolved at layout, so setting the id after addView still works.
        et.setId(20170824);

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

        // With width 0 and weight 1 each, the buttons split the remaining space equally. A
        // 1000-pixel row minus 40 of side padding and 160 of margins leaves 800, so each button
        // gets 400 pixels.
        btnll.addView(button, params29);
        btnll.addView(button2, params3);
        btnll.setPadding(20, 100, 20, 100);

        RelativeLayout.LayoutParams params30 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params30.addRule(RelativeLayout.BELOW, 20170824);
        params30.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRL.addView(btnll, params30);

        setContentView(mRL);

        //确定按钮的监听事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parameter = et.getText().toString();
                if (TextUtils.isEmpty(parameter)) {
                    Toast.makeText(ChangePetNameActivity.this, "名字为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (isSpecialChar(parameter)) {
                        Toast.makeText(ChangePetNameActivity.this, "包含特殊字符，请重新输入。", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        UnityPlayer.UnitySendMessage("SdkMessager", "ChangePetNameInputEnd", parameter);
                        // Set before finish so the launching activity receives RESULT_OK.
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
        // find succeeds on any one matching character anywhere: a space, an underscore, a listed
        // ASCII or full-width punctuation mark, or a newline, carriage return or tab. "Tom_1" is
        // rejected for its underscore, while letters, digits and Chinese characters pass.
        Pattern pattern = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }
}
