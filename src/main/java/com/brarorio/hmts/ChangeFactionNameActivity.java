/*
 * Builds a form in code that asks for a new faction name and hands it to the Unity side. The
 * confirm button rejects empty input, and any text that contains a character matched by
 * isSpecialChar, each time with a toast. Otherwise it sends the text to Unity object "SdkMessager"
 * as method "ChangeFactionNameInputEnd" and closes with RESULT_OK. Cancel closes with
 * RESULT_CANCELED and sends nothing.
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

public class ChangeFactionNameActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is set before any view is built, because every view constructor below uses it;
        // the field itself is declared at the end of the class.
        mContext = this;
        super.onCreate(savedInstanceState);

        RelativeLayout rl=new RelativeLayout(mContext);

        //设置text显示
        TextView textview=new TextView(mContext);
        textview.setText("请输入二到七个汉字作为新的帮会名称：");// 设置显示的文字
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        textview.setPadding(20,40,20,40);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);//width height
        params.addRule(RelativeLayout.ALIGN_TOP);
        rl.addView(textview, params);

        //设置输入框
        final EditText editName=new EditText(mContext);
        editName.setHeight(70);
        editName.setWidth(1000);
        // Typing stops at 14 characters; the confirm handler checks only for empty text and
        // special characters.
        editName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        editName.setInputType(InputType.TYPE_CLASS_TEXT);
        editName.setPadding(20,40,20,40);
        editName.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);//width height
        params1.addRule(RelativeLayout.CENTER_VERTICAL);//此控件居中
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);//此控件居中
        rl.addView(editName, params1);
        // The id 20171113 anchors the BELOW rule of the button row further down, so it must match
        // the id given to params2.
        editName.setId(20171113);

        // - 1)创建一个线性布局对象  就是一行 有许多个格子  可以横向排列 也可以竖向排列
        LinearLayout linear = new LinearLayout(mContext);

        // - 2)定义线性布局的参数
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both buttons use weight 1 with width 0, so they share the row width equally after their
        // 40-pixel side margins.
        lineParams.weight = 1;//设置比重 相当于占用多少的格子
        lineParams.width = 0;// 如果比重属性存在  那么宽度必须写为0
        lineParams.leftMargin = 40;
        lineParams.rightMargin = 40;

        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineParams2.weight = 1;//设置比重 相当于占用多少的格子
        lineParams2.width = 0;
        lineParams2.leftMargin = 40;
        lineParams2.rightMargin = 40;

        //设置按钮
        Button btn1 = new Button(mContext);
        btn1.setText("确定");
        btn1.setGravity(Gravity.CENTER);
        Button btn2 = new Button(mContext);
        btn2.setText("取消");
        btn2.setGravity(Gravity.CENTER);

        linear.addView(btn1, lineParams);
        linear.addView(btn2, lineParams2);

        linear.setPadding(20, 100, 20, 100);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);//width height
        params2.addRule(RelativeLayout.BELOW,20171113);//此控件居下
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);//此控件居中
        rl.addView(linear, params2);

        setContentView(rl);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String str = editName.getText().toString();

                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(ChangeFactionNameActivity.this, "名字为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }

                //判断不能是特殊字符
                if(isSpecialChar(str)){
                    Toast.makeText(ChangeFactionNameActivity.this, "名字为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }

                // The text goes to Unity exactly as typed, without trimming.
                UnityPlayer.UnitySendMessage("SdkMessager","ChangeFactionNameInputEnd",str);

                // The result is set before finish so the caller sees RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() { // - 取消
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
    //判断包含特殊字符
    public  boolean isSpecialChar(String str) {
        // find() succeeds on the first matching character. It returns true if str holds a space,
        // an underscore, any ASCII or full-width punctuation from the class, a newline, a carriage
        // return or a tab; an empty string gives false. Inside the brackets, "|" is a literal
        // character, not an alternation.
        String regEx="[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    private Context mContext;
    public static int ID = 200007;
}
