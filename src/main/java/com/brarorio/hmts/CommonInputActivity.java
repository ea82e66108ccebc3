/*
 * Generic single-line input dialog whose prompt and keyboard type are set through static fields
 * before launch. onCreate reads title and inputType once, so values changed after the screen is
 * created do not affect it. The layout matches the name screens but uses white text. Confirm
 * rejects only empty text; any non-empty text, special characters included, is sent to the Unity
 * object SdkMessager as CommonInputResult. Then RESULT_OK is set and the activity finishes. Cancel
 * finishes with RESULT_CANCELED and sends nothing.
 */
package com.brarorio.hmts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
 *  通用输入名称
 */
public class CommonInputActivity extends Activity {
    public static int ID = 200003;
    /**
     * Shared by every instance and read only when onCreate runs. The label keeps at most 10
     * characters of it.
     */
    public static String title = "请输入：";
    /**
     * Passed straight to setInputType, so a caller can select, for example,
     * InputType.TYPE_CLASS_NUMBER for a numeric keyboard. The field still accepts up to 18
     * characters.
     */
    public static int inputType = InputType.TYPE_CLASS_TEXT;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        RelativeLayout mRL = new RelativeLayout(mContext);
        TextView tv1 = new TextView(mContext);
        //输入限制
        // Length filters also apply to setText, so a title longer than 10 characters is shown
        // truncated.
        tv1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        tv1.setText(title);
        // Text is white on both the label and the field, unlike the other input screens.
        tv1.setTextColor(Color.WHITE);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        tv1.setPadding(20, 40, 20, 40);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP);
        mRL.addView(tv1, params1);

        final EditText et = new EditText(mContext);
        et.setHeight(70);
        et.setWidth(1000);
        et.setTextColor(Color.WHITE);
        // 18 characters is the most this field accepts, four more than the name screens.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        et.setInputType(inputType);
        et.setPadding(20, 40, 20, 40);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRL.addView(et, params);
        // The button row's BELOW rule uses this id, so keep the two numbers equal.
        et.setId(20170707);
        //下面两个按钮
        LinearLayout btnll = new LinearLayout(mContext);
        LinearLayout.LayoutParams params1_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1_1.weight = 1;  //当width设置为0的时候，weight才会生效，按照权重来分配空间
        params1_1.width = 0;
        params1_1.leftMargin = 40;
        params1_1.rightMargin = 40;

        LinearLayout.LayoutParams params2_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2_2.weight = 1;
        params2_2.width = 0;
        params2_2.leftMargin = 40;
        params2_2.rightMargin = 40;

        //确定按钮
        Button button = new Button(mContext);
        button.setText("确定");
        button.setGravity(Gravity.CENTER);

        //取消按钮
        Button button2 = new Button(mContext);
        button2.setText("取消");
        button2.setGravity(Gravity.CENTER);

        // Equal weights with zero width give each button half the space left after padding and
        // margins.
        btnll.addView(button, params1_1);
        btnll.addView(button2, params2_2);
        btnll.setPadding(20, 100, 20, 100);

        RelativeLayout.LayoutParams params30 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params30.addRule(RelativeLayout.BELOW, 20170707);
        params30.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRL.addView(btnll, params30);

        setContentView(mRL);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parameter = et.getText().toString();
                if (TextUtils.isEmpty(parameter)) {
                    Toast.makeText(CommonInputActivity.this, "输入为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // A match here does not block the input. parameter is non-empty at this point,
                    // so the inner equality test is false and the text is sent exactly as in the
                    // else branch below.
                    if (isSpecialChar(parameter)) {
                        if (("").equals(parameter)) {
                            Toast.makeText(CommonInputActivity.this, "输入为空，请重新输入。", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            UnityPlayer.UnitySendMessage("SdkMessager", "CommonInputResult", parameter);
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        UnityPlayer.UnitySendMessage("SdkMessager", "CommonInputResult", parameter);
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
        // Matches a single space, underscore, ASCII or full-width punctuation mark, newline,
        // carriage return or tab anywhere in the input. Its result only decides which branch above
        // sends the text.
        Pattern pattern = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

}
