/*
 * Builds a phone-verification form in code and reports its outcome to the Unity side. The user
 * picks a region from a spinner, and the selection handler stores that region's dialling code in
 * the static areaCodeGan. The send button is throttled to once per 62 seconds. It posts the
 * dialling code and the phone number through a Volley queue that onCreate creates and onDestroy
 * stops, and it saves the number in shared preferences so the field is prefilled next time. The
 * confirm button sends the code, the number and the verification code to Unity as one
 * pipe-separated string, then closes with RESULT_OK; cancel closes with RESULT_CANCELED.
 */
package com.brarorio.hmts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brarorio.hmts.wxapi.UtilsConsts;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CellPhoneNumberActivity  extends Activity  implements AdapterView.OnItemSelectedListener {

    public static int ID = 200010;

    /**
     * Flat list of alternating region name and dialling code, so pair i sits at indexes 2i and
     * 2i+1; the adapter and onItemSelected both depend on this pairing, so the array must keep an
     * even length. Codes may repeat, as "1" does for two regions.
     */
    private String[] Zones = {"中国", "86", "香港", "852", "澳门", "853", "台湾", "886",
	    "马来西亚", "60", "泰国", "66", "越南", "84", "老挝", "856",
	    "新加坡", "65", "新西兰", "64", "美国", "1", "德国", "49", "澳大利亚", "61", "韩国", "82",
	    "日本", "81", "加拿大", "1", "印度", "91", "马尔代夫", "960", "墨西哥", "52",
	    "蒙古", "976", "印度尼西亚", "62", "英国", "44"
            } ;

    /**
     * Dialling code of the current spinner choice, static so it is shared by every instance and
     * keeps its value across visits; it starts at "86" and is read by SendPost and by the confirm
     * handler.
     */
    public static String areaCodeGan = "86";

    private Context mContext;
    /**
     * Created in onCreate and stopped in onDestroy; SendPost adds each code request to it.
     */
    private RequestQueue mQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity itself serves as the Context for every view built below.
        mContext = this;
        super.onCreate(savedInstanceState);

        RelativeLayout rl=new RelativeLayout(mContext);

        //创建请求队列
        mQueue = Volley.newRequestQueue(this);

        TextView textview = new TextView(mContext);
        textview.setText("国家和地区：");//设置显示的文字
        textview.setId(20170701);
        try{
            // The dimen is looked up by name at runtime; if no "x14" resource exists,
            // getIdentifier yields 0 and getDimension throws Resources.NotFoundException, which is
            // caught here so the label keeps its default text size. Only this lookup and the next
            // one are guarded; the later lookups need the resource to exist.
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        }catch(Resources.NotFoundException e){
            System.out.println("-------.Resources$NotFoundException: Resource ID 报异常-------------");
        }
        textview.setPadding(20, 40, 20, 40);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);//width height
        params.addRule(RelativeLayout.ALIGN_TOP);
        rl.addView(textview, params);

        EditText editPhone = new EditText(mContext);
        editPhone.setId(20170707);
        editPhone.setText("86");
        editPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        editPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        editPhone.setPadding(20, 40, 20, 40);
        try{
            editPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        }catch(Resources.NotFoundException e){
            System.out.println("-------.Resources$NotFoundException: Resource ID 报异常-------------");
        }

        // Region picker; its rows come from zoneAdapter, and a selection updates areaCodeGan
        // through onItemSelected.
        Spinner spinner = new Spinner(mContext);
        spinner.setAdapter(zoneAdapter);
        spinner.setOnItemSelectedListener(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);//width height
        params1.addRule(RelativeLayout.ALIGN_TOP);
        params1.addRule(RelativeLayout.ALIGN_LEFT);
        // Views in this layout are stacked by fixed top margins (150, 255, 370, 530) rather than
        // by rules relative to each other, so moving one view means adjusting the offsets of the
        // others.
        params1.setMargins(0, 150, 100, 100);
        rl.addView(spinner, params1);

        TextView textview1 = new TextView(mContext);
        textview1.setText("手机号：");//设置显示的文字
        textview1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        textview1.setPadding(20, 40, 20, 40);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);//width height
        params5.addRule(RelativeLayout.ALIGN_TOP,20170701);
        params5.setMargins(1, 255, 100, 100);
        rl.addView(textview1, params5);

        //设置输入框
        final EditText editPhone1 = new EditText(mContext);
        // Input is capped at 11 digits; no other format check is made before sending.
        editPhone1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        editPhone1.setHeight(70);
        editPhone1.setWidth(1000);
        editPhone1.setHint("双击输入手机号");
        editPhone1.setInputType(InputType.TYPE_CLASS_NUMBER);
        editPhone1.setPadding(10, 40, 20, 40);
        editPhone1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);//width height
        params2.addRule(RelativeLayout.ALIGN_LEFT);
        rl.addView(editPhone1, params2);
        params2.setMargins(1, 370, 100, 100);
        editPhone1.setId(20170708);

        // The preferences file is named after the package; the send button writes the key
        // "phoneString", so a number entered once reappears on the next visit.
        final SharedPreferences mShare = getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        String phoneString = mShare.getString("phoneString", "");
        if (!TextUtils.isEmpty(phoneString)) {
            editPhone1.setText(phoneString);
        }

        TextView yanzheng = new TextView(mContext);
        yanzheng.setText("验证码：");//设置显示的文字
        yanzheng.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x14", "dimen", mContext.getPackageName())));
        yanzheng.setPadding(20, 40, 20, 40);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);//width height
        params.addRule(RelativeLayout.ALIGN_TOP);
        params6.setMargins(1, 530, 10, 100);
        rl.addView(yanzheng, params6);
        yanzheng.setId(20120701);

        final EditText editYanzheng = new EditText(mContext);
        editYanzheng.setId(20140708);
        // The verification code is limited to 8 digits.
        editYanzheng.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        editYanzheng.setHeight(70);
        editYanzheng.setWidth(300);
        editYanzheng.setHint("双击输入验证码");
        editYanzheng.setInputType(InputType.TYPE_CLASS_NUMBER);
        editYanzheng.setPadding(5, 40, 10, 40);
        editYanzheng.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getResources().getIdentifier("x12", "dimen", mContext.getPackageName())));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);//width height
        params3.addRule(RelativeLayout.ALIGN_TOP);
        // END_OF refers to id 20120701, which is set on the label just above, so the field is
        // placed after that label.
        params3.addRule(RelativeLayout.END_OF,20120701);
        params3.setMargins(1, 530, 20, 100);
        rl.addView(editYanzheng, params3);

        Button btn88 = new Button(mContext);
        btn88.setText("获取验证码");
        btn88.setGravity(Gravity.CENTER);
        btn88.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(getResources().getIdentifier("x12", "dimen", mContext.getPackageName())));
        btn88.setOnClickListener(new View.OnClickListener() {
            // Time of the click that opened the current cooldown window, or 0 before the first
            // click; it lives in this listener, so it resets when the activity is recreated.
            long prelongTim = 0;
            // Cooldown window of 62 seconds, in milliseconds.
            long zong = 62*1000;

            @Override
            public void onClick(View v) {
                // The first click only records the time. A later click inside the window is
                // refused with the remaining seconds: a click 20000 ms after the recorded one
                // shows (62000 - 20000) / 1000 = 42. Once the window has passed, the new time
                // opens the next window. The time is recorded before the empty-number check, so a
                // click with an empty field still starts a window.
                if(prelongTim == 0){
                    prelongTim = System.currentTimeMillis();
                }else{
                    long longTime = System.currentTimeMillis();
                    long zhi = longTime - prelongTim ;
                    if(zhi < zong ){
                        Toast.makeText(CellPhoneNumberActivity.this, "验证码发送频率太频繁，"+ (zong-zhi)/1000 + "秒重新验证", Toast.LENGTH_LONG).show();
                        return ;
                    }else{
                        prelongTim = longTime;
                    }
                }

                final String phoneString = editPhone1.getText().toString();

                if ("".equals(phoneString)) {
                    Toast.makeText(CellPhoneNumberActivity.this, "手机号为空，请重新输入。", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // The request runs asynchronously; the number is saved right below whether or not
                // the request later succeeds.
                SendPost(phoneString);

                SharedPreferences.Editor editor = getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit();//获取编辑器
                editor.putString("phoneString", phoneString);
                // commit writes the preference synchronously before the handler returns.
                editor.commit();
            }
        });
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);//width height
        // The send button is aligned to the bottom of the verification field and placed after it,
        // both through the id 20140708 set on that field.
        params7.addRule(RelativeLayout.ALIGN_BOTTOM, 20140708);
        params7.addRule(RelativeLayout.END_OF, 20140708);
        rl.addView(btn88, params7);


        // - 1)创建一个线性布局对象  就是一行 有许多个格子  可以横向排列 也可以竖向排列
        LinearLayout linear = new LinearLayout(mContext);

        // - 2)定义线性布局的参数
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineParams.weight = 1;//设置比重 相当于占用多少的格子
        lineParams.width = 0;// 如果比重属性存在  那么宽度必须写为0
        lineParams.leftMargin = 40;
        lineParams.rightMargin = 40;
        lineParams.topMargin = 400;

        // Both buttons get weight 1 and width 0, so the row width left after the 40-pixel side
        // margins is split equally between confirm and cancel.
        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lineParams2.weight = 1;//设置比重 相当于占用多少的格子

        lineParams2.width = 0;
        lineParams2.leftMargin = 40;
        lineParams2.rightMargin = 40;
        lineParams2.topMargin = 400;

        //设置按钮
        Button btn1 = new Button(mContext);
        btn1.setText("确定");
        btn1.setGravity(Gravity.CENTER);
        Button btn2 = new Button(mContext);
        btn2.setText("取消");
        btn2.setGravity(Gravity.CENTER);

        linear.addView(btn1, lineParams);
        linear.addView(btn2, lineParams2);

        linear.setPadding(20, 340, 20, 100);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);//width height
        params4.addRule(RelativeLayout.BELOW,20171113);//此控件居下
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL);//此控件居中
        rl.addView(linear, params4);
        setContentView(rl);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strnump = editPhone1.getText().toString();
                String strcode = editYanzheng.getText().toString();

                if (TextUtils.isEmpty(strnump)) {
                    Toast.makeText(CellPhoneNumberActivity.this, "手机号为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }

                if ("".equals(strnump) || strnump == "") {
                    Toast.makeText(CellPhoneNumberActivity.this, "手机号为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(strcode)) {
                    Toast.makeText(CellPhoneNumberActivity.this, "验证码为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }

                if ("".equals(strcode)) {
                    Toast.makeText(CellPhoneNumberActivity.this, "验证码为空，请重新输入。", Toast.LENGTH_LONG).show();
                    return;
                }

                System.out.println("---------------------确定onClick--areaCodeGan=" + areaCodeGan + "|" + strnump);
                // Unity object "SdkMessager" receives method "CellPhoneNumberSure" with
                // areaCode|phone|code, for example "86|12345678901|4321", and the receiver must
                // split on the pipe in that order. The area code is the one stored by the spinner
                // in areaCodeGan.
                UnityPlayer.UnitySendMessage(
                        "SdkMessager",
                        "CellPhoneNumberSure",
                        areaCodeGan + "|" + strnump + "|" + strcode);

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

    @Override
    protected void onDestroy() {
        //停止请求队列的线程
        mQueue.stop();
        // Stops the dispatcher threads of the queue built in onCreate, so it does not keep running
        // after the activity is gone.
        super.onDestroy();
    }

    //判断包含特殊字符
    public boolean isSpecialChar(String str) {
        // find() reports whether any single character from the class, or a newline, carriage
        // return or tab, occurs anywhere in str: "ab c" gives true because of its space, while
        // "abc" and "" give false. The class lists both ASCII and full-width punctuation.
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    private void SendPost(String phoneString){
        // The area code is copied at call time. getParams runs later, when Volley sends the
        // request, and reads this copy rather than areaCodeGan, so a spinner change after sending
        // does not alter the request.
        String idString = areaCodeGan;
        String url1 = UtilsConsts.phonecode;
        // POST to UtilsConsts.phonecode. The request gets a 60000 ms timeout and zero retries
        // below, so a slow or failed send is reported once, and a new attempt must wait out the
        // 62-second cooldown.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response就是返回的结果, 已经转好string了  所以直接对他进行解析就好了
                        try {
                            // Any body that parses as a JSON object is forwarded to Unity as-is,
                            // without checking its fields. A body that is not JSON lands in the
                            // catch, which reports "JSONException" to Unity and shows a failure
                            // toast.
                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("------onResponse--响应响应---jsonObject-----" + jsonObject.toString());
                            UnityPlayer.UnitySendMessage("SdkMessager", "onJavaResponse", "---onResponse:" + jsonObject.toString());
                        } catch (JSONException e) {
                            System.out.println("-------onResponse1----异常1-------JSONException e-----");
                            UnityPlayer.UnitySendMessage("SdkMessager", "onJavaResponseException", "JSONException");
                            Toast.makeText(CellPhoneNumberActivity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        System.out.println("-------onResponse2----异常2-------onErrorResponse-----");
                        // Network errors, timeouts and error status codes arrive here; Unity gets
                        // "onErrorResponse" under the same method name that the parse failure
                        // uses.
                        UnityPlayer.UnitySendMessage("SdkMessager", "onJavaResponseException", "onErrorResponse");
                        Toast.makeText(CellPhoneNumberActivity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // These become the form-encoded POST body fields areaNumber, phoneNumber and
                // appid.
                HashMap<String, String> map = new HashMap<>();
                map.put("areaNumber", idString);
                map.put("phoneNumber", phoneString);
                map.put("appid","hmts");
                return map;
            }

        };
        //设置超时，不重发
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Every request from this activity carries the same tag, so the queue can cancel them
        // together by tag.
        stringRequest.setTag("request1");

        System.out.println("---------mQueue.add(stringRequest)------url1=" + url1 + "  areaCodeGan=" + idString + "  phoneString=" + phoneString);
        // 将请求添加到请求队列中
        mQueue.add(stringRequest);
    }

    /**
     * Adapter over Zones with one row per name/code pair, so its 44 entries give 22 rows.
     */
    BaseAdapter zoneAdapter = new BaseAdapter() {

        public int getCount() {
            return Zones.length / 2;

        }

        public Object getItem(int position) {
            // getItem and getItemId return placeholders; onItemSelected reads the chosen code back
            // from the row's text instead.
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh TextView is built on every call. Position p shows Zones[2p] and Zones[2p+1]
            // joined by ": ", so position 1 gives "香港: 852".
            TextView txv = new TextView(CellPhoneNumberActivity.this);
            int num = position * 2;
            String value = Zones[num] + ": " + Zones[num + 1];
            txv.setText(value);
            return txv;
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
	    long id) {
        System.out.println("onItemSelected position111: " + position);
        // If no row view is passed, areaCodeGan keeps its previous value.
        if (view == null) {
            return;
        }
        TextView v = (TextView) view;
        if (v.getText() == null) {
            return;
        }
        System.out.println("onItemSelected view: " + v.getText().toString());
        String selectText = v.getText().toString();

        // The code is recovered from the row text built in getView: "中国: 86" splits on ":" into
        // "中国" and " 86", and trim gives "86". This relies on region names containing no colon.
        String[] sz = selectText.split(":");
        areaCodeGan = sz[1].trim();
        System.out.println("---------------------selectText=" + selectText + "  areaCodeGan=" + areaCodeGan);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
