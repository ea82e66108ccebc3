/*
 * Collects a gift code as free text on a screen built in code: a prompt label at the top, a text
 * field in the center and a confirm and cancel row under the field. Confirm accepts the code only
 * when it is non-empty and isSpecialChar finds none of its listed characters. It then sends the
 * code unchanged to the Unity object "SdkMessager" as "GiftCodeInputEnd", sets RESULT_OK and
 * finishes. Unlike the numeric screens, there is no parse step. Cancel sets RESULT_CANCELED and
 * finishes without calling Unity.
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

public class InputGiftCodeActivity extends Activity {

    public static int ID = 200002;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mContext = this;
        super.onCreate(savedInstanceState);
        RelativeLayout rl = new RelativeLayout(mContext); //初始化自己的布局
        final TextView tv = new TextView(mContext); //动态添加一个控件
        // The prompt is 7 characters, well inside this cap of 14 that setText enforces on the
        // label.
        tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        tv.setText("请输入礼包码：");
        // The dimen "x14" is resolved by name at run time; getDimension throws if the package
        // lacks it.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        tv.setPadding(20, 40, 20, 40);
        RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_params.addRule(RelativeLayout.ALIGN_TOP);
        rl.addView(tv, tv_params);

        final EditText et = new EditText(mContext); //动态添加一个控件
        et.setHeight(70); //设置高度
        et.setWidth(1000); //设置宽度
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});//设置该编辑框输入长度
        // Text input with a 14-character cap, so letters, digits and punctuation can all be typed,
        // and isSpecialChar filters them only on confirm.
        et.setInputType(InputType.TYPE_CLASS_TEXT);//设置编辑框类型
        et.setPadding(20, 40, 20, 40);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(et, params);
        // The BELOW rule for the button row refers to this id, which keeps the row under the
        // field.
        et.setId(20170726);

        LinearLayout bottomLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams btn01_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal weights with zero width give each button half of the row, less its margins.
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
        btnParams.addRule(RelativeLayout.BELOW, 20170726);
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
                    Toast.makeText(InputGiftCodeActivity.this, "礼品码为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }else if (isSpecialChar(str)){
                    Toast.makeText(InputGiftCodeActivity.this, "礼品码为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }
                // The accepted code goes to Unity exactly as typed, with no trimming or case
                // change.
                UnityPlayer.UnitySendMessage("SdkMessager", "GiftCodeInputEnd", str);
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
