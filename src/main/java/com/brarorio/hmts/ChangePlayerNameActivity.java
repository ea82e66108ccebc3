/*
 * Same flow as the pet-name screen, but for the player's own name: a code-built prompt, text field
 * and confirm/cancel row. Confirm rejects empty text or any special character with a toast and
 * stays open. Accepted text goes to the Unity object SdkMessager as ChangePlayerNameInputEnd, then
 * RESULT_OK is set and the activity finishes. Cancel finishes with RESULT_CANCELED and nothing is
 * sent.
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
 * 修改用户名称
 */
public class ChangePlayerNameActivity extends Activity {
    public static int ID = 200004;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        RelativeLayout mRL = new RelativeLayout(mContext);
        TextView tv1 = new TextView(mContext);
        //输入限制
        // Length filters also apply to setText, so the limit fits the whole 17-character prompt
        // below.
        tv1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});

        tv1.setText("请输入二到七个汉字作为您的新昵称：");
        // getDimension converts the named dimen to pixels, hence the pixel unit here. The lookup
        // by name depends on an x14 dimen existing in the app package.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        tv1.setPadding(20, 40, 20, 40);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP);
        mRL.addView(tv1, params1);

        final EditText et = new EditText(mContext);
        // Both sizes are plain pixels, so the field does not scale with screen density.
        et.setHeight(70);
        et.setWidth(1000);
        // 14 characters is the only length limit on the name. onClick does not test the
        // two-to-seven count the prompt mentions.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setPadding(20, 40, 20, 40);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params12.addRule(RelativeLayout.CENTER_VERTICAL);
        params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRL.addView(et, params12);
        // Referenced by the BELOW rule for the button row, so change both together. The rule is
        // resolved during layout, after this call.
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

        btnll.addView(button, params29);
        btnll.addView(button2, params3);
        // Top and bottom padding of 100 pixels spaces the buttons away from the field above.
        btnll.setPadding(20, 100, 20, 100);

        RelativeLayout.LayoutParams params30 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params30.addRule(RelativeLayout.BELOW, 20170824);
        params30.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRL.addView(btnll, params30);

        setContentView(mRL);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText returns the live editable text. toString takes a snapshot, so later
                // edits cannot change what is checked and sent.
                String parameter = et.getText().toString();
                if (TextUtils.isEmpty(parameter)) {
                    Toast.makeText(ChangePlayerNameActivity.this, "名字为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (isSpecialChar(parameter)) {
                        Toast.makeText(ChangePlayerNameActivity.this, "包含特殊字符，请重新输入。", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // UnitySendMessage invokes the named method on the named scene object,
                        // with the string as its single argument. The name must match the script
                        // on the Unity side exactly.
                        UnityPlayer.UnitySendMessage("SdkMessager", "ChangePlayerNameInputEnd", parameter);
                        setResult(RESULT_OK);
                        finish();
                    }
                }

            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing to Unity; only the activity result tells the caller the
                // dialog was dismissed.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }


    public boolean isSpecialChar(String input) {
        // The pattern is compiled on every call. find returns true as soon as one character
        // anywhere matches, so "A B" fails on its space while "AB" passes.
        Pattern pattern = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }
}
