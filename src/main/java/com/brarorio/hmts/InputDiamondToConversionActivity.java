/*
 * Collects a whole-number amount on a screen built in code: a prompt label at the top, a
 * digits-only field in the center and a confirm and cancel row under the field. Confirm accepts
 * text that is non-empty and parses to an int of 0 or more, sends the text unchanged to the Unity
 * object "SdkMessager" as "InputDiamondNumberEnd", sets RESULT_OK and finishes. Any rejection only
 * shows a toast and keeps the screen open. Cancel sets RESULT_CANCELED and finishes without
 * calling Unity.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputDiamondToConversionActivity extends Activity {

    public static int ID = 200006;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mContext = this;
        super.onCreate(savedInstanceState);
        RelativeLayout rl = new RelativeLayout(mContext); //初始化自己的布局
        final TextView tv = new TextView(mContext); //动态添加一个控件
        // The prompt below is exactly 13 characters, so this cap, which setText also applies,
        // shows it whole.
        tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        tv.setText("请输入要兑换的金叶子数量：");
        // Text size is read from the dimen resource named "x14", resolved by name at run time. A
        // missing resource makes getDimension throw during onCreate.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        tv.setPadding(20, 40, 20, 40);
        RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_params.addRule(RelativeLayout.ALIGN_TOP);
        rl.addView(tv, tv_params);

        final EditText et = new EditText(mContext); //动态添加一个控件
        et.setHeight(70); //设置高度
        et.setWidth(1000); //设置宽度
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});//设置该编辑框输入长度
        // The number keyboard offers digits only, yet the 14-character cap still allows values
        // past the int range.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);//设置编辑框类型
        et.setPadding(20, 40, 20, 40);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(et, params);
        // The button row is positioned by a BELOW rule that names this same id, so the two numbers
        // must stay equal.
        et.setId(20170921);

        LinearLayout bottomLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams btn01_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 with width 0 on each button makes them share the row equally.
        btn01_params.weight = 1;
        btn01_params.width = 0;
        btn01_params.leftMargin = 40;
        btn01_params.rightMargin = 40;
        LinearLayout.LayoutParams btn02_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        btn02_params.weight = 1;
        btn02_params.width = 0;
        btn02_params.leftMargin = 40;
        btn02_params.rightMargin = 40;
        Button butUpdata = new Button(mContext);
        butUpdata.setText("确定");
        butUpdata.setGravity(Gravity.CENTER);
        Button butCancel = new Button(mContext);
        butCancel.setText("取消");
        butCancel.setGravity(Gravity.CENTER);
        bottomLayout.addView(butUpdata, btn01_params);
        bottomLayout.addView(butCancel, btn02_params);
        bottomLayout.setPadding(20, 100, 20, 100);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.BELOW, 20170921);
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(bottomLayout, btnParams);

        setContentView(rl);

        //点击按钮后的弹出信息
        butUpdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //输出的是获取文本本框的内容
                String str = et.getText().toString();
                if(TextUtils.isEmpty(str)){
                    Toast.makeText(InputDiamondToConversionActivity.this, "输入的金叶子数量为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }else if (isSpecialChar(str) && "".equals(str)){
                    Toast.makeText(InputDiamondToConversionActivity.this, "输入的金叶子数量为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }else if(parseNumber(str) < 0){
                    Toast.makeText(InputDiamondToConversionActivity.this, "输入的金叶子数量不正确，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }
                // Unity receives the text itself, so leading zeros such as "0050" are kept.
                UnityPlayer.UnitySendMessage("SdkMessager", "InputDiamondNumberEnd", str);
                setResult(Activity.RESULT_OK);
                finish();

            }
        });
        butCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * 将输入转换为整数，无法转换时返回-1
     */
    private static int parseNumber(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 判断字符串中是否包含特殊字符，包含返回true，否则返回false
     */
    public boolean isSpecialChar(String str) {
        //特殊字符的正则
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        //编译正则表达式
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        //如果有特殊字符，则返回true
        return matcher.find();
    }
}
