/*
 * Collects an account name on a screen built in code: a prompt label at the top, a text field in
 * the center and a confirm and cancel row under the field. A text watcher strips CJK ideographs
 * from the field as they are typed. Confirm then accepts the name only when it is non-empty and
 * isSpecialChar finds none of its listed characters. It sends the name to the Unity object
 * "SdkMessager" as "InputLoginNameInputEnd", sets RESULT_OK and finishes. Cancel sets
 * RESULT_CANCELED and finishes without calling Unity.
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

public class InputLoginNameActivity extends Activity {

    public static int ID = 200008;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mContext = this;
        super.onCreate(savedInstanceState);
        RelativeLayout rl = new RelativeLayout(mContext); //初始化自己的布局
        final TextView tv = new TextView(mContext); //动态添加一个控件
        // The prompt below is exactly 15 characters, so this cap, which setText applies, leaves it
        // whole.
        tv.setFilters(new InputFilter[]{ new InputFilter.LengthFilter( 15 )});
        tv.setText("请输入数字或者字母作账号名称：");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        tv.setPadding(20, 40, 20, 40);
        RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_params.addRule(RelativeLayout.ALIGN_TOP);
        rl.addView(tv, tv_params);

        final EditText et = new EditText(mContext); //动态添加一个控件
        et.setHeight(70); //设置高度
        et.setWidth(1000); //设置宽度
        // 14 characters of free text. Latin letters and digits pass both the watcher and
        // isSpecialChar.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});//设置该编辑框输入长度
        et.setInputType(InputType.TYPE_CLASS_TEXT);//设置编辑框类型
        et.setPadding(20, 40, 20, 40);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        // The watcher sees the whole current text on every change, including changes it makes
        // itself through setText.
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入汉字时删除这个汉字
                char[] ch = s.toString().toCharArray();
                // The scan starts at the first character and stops at the first ideograph it
                // finds, so each call removes at most one.
                for (int i = 0; i < ch.length; i++) {
                    String s1 = String.valueOf(ch[i]);
                    if (Pattern.compile("[\u4e00-\u9fa5]").matcher(s1).matches()) {
                        // This removes the matched character, so "ab中cd" ends as "abcd". setText fires
                        // this watcher again, and the return leaves further removals to those
                        // repeated calls.
                        et.setText(et.getText().toString().substring(0, i) + et.getText().toString().substring(i + 1));
                        // Puts the cursor after the last character of the rewritten text so that
                        // typing continues at the end.
                        et.setSelection(et.getText().toString().length());
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(et, params);
        // The button row's BELOW rule names this id, so the two values must match.
        et.setId(20171113);

        LinearLayout bottomLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams btn01_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 and width 0 on both buttons split the row evenly.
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
        btnParams.addRule(RelativeLayout.BELOW, 20171113);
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
                    Toast.makeText(InputLoginNameActivity.this, "名字为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }else if (isSpecialChar(str)){
                    Toast.makeText(InputLoginNameActivity.this, "名字为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only text that passed both checks reaches Unity, and it is sent as typed.
                UnityPlayer.UnitySendMessage("SdkMessager", "InputLoginNameInputEnd", str);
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
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        //编译正则表达式
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        //如果有特殊字符，则返回true
        return matcher.find();
    }
}
