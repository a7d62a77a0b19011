/*
 * Collects a help request (people count, description, start and end dates, and type 1 or 2 chosen
 * by the phone and site buttons) and posts it to v1/help/create. The title and tag list come from
 * the launching extras, are only displayed, and are sent back with the request. onClick dispatches
 * every bound tap: the date views open pickers whose earliest day depends on the current type.
 * Switching type clears both dates so they must be picked again under the new limit. submit
 * validates the fields in order and, on success, returns RESULT_OK and finishes.
 */
package com.welrozo.hss.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.WordWrapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpApplyActivity extends BaseActivity {
    //一天的时间差（包含所在天）
    private static final int MIN_START_TYPE_PHONE=24*60*60*1000;
    //一周的时间差（包含所在天）
    private static final int MIN_START_TYPE_SITE=7*24*60*60*1000;
    TextView tvSubmit;
    TextView tvDateStart;
    TextView tvDateEnd;
    TextView tvInputNum;
    TextView tvTypePhone;
    TextView tvTypeSite;
    EditText etContent;
    EditText etCount;
    TextView tvTitle;
    WordWrapView wwv_items;

    //当前时间
    private long cur;
    /**
     * Year, month and day each picker opens on. The month is zero-based as DatePickerDialog
     * expects, and these are overwritten with the last date chosen so reopening a picker shows
     * that choice.
     */
    private int initStartYear, initStartMonth, initStartDay;
    private int initEndYear, initEndMonth, initEndDay;
    private int curYear;

    /**
     * Type 1 lets dates start one day ahead and type 2 one week ahead. Both offsets are
     * milliseconds, and the week value, 604,800,000, still fits in an int.
     */
    private int type =1;
    /**
     * Chosen dates as returned by Utility.getDateFromStr. A value of 0 means not chosen; submit
     * rejects it and a type switch resets to it.
     */
    private long start, end;
    private ArrayList<String> items=new ArrayList<>();
    private String title;



    @Override
    protected int getContentLayout() {
        return R.layout.activity_help_apply;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        initTitleBar(LEFT_BACK, R.string.text_title_help_apply, RIGHT_NONE);
        // Reads from extras, so this expects a non-null bundle that holds both keys.
        title=extras.getString(EXTRA_HELP_APPLY_TITLE);
        items=extras.getStringArrayList(EXTRA_HELP_APPLY_ITEMS);
        cur=System.currentTimeMillis()-1000L;
        curYear=initStartYear=initEndYear = Integer.parseInt(Utility.getFormatDate(cur, "yyyy"));
        // Subtracts 1 because the picker counts months from 0, so a formatted month of "03"
        // becomes 2.
        initStartMonth=initEndMonth=Integer.parseInt(Utility.getFormatDate(cur, "MM"))-1;
        initStartDay=initEndDay=Integer.parseInt(Utility.getFormatDate(cur, "dd"));
        bindItems();
    }

    /**
     * Removing existing children first means calling this again rebuilds the tag row instead of
     * duplicating tags.
     */
    private void bindItems() {
        tvTitle.setText(title);
        //清空标签
        wwv_items.removeAllViews();
        //填充热词
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                View item = LayoutInflater.from(this).inflate(R.layout.item_help_apply_subtitle, null);
                TextView tvName = (TextView) item.findViewById(R.id.tv_hot_word);
                tvName.setText(items.get(i));
                wwv_items.addView(item);
            }
        }
    }

    private void submit(){
        String strTitle=tvTitle.getText().toString().trim();
        String content=etContent.getText().toString().trim();
        String strCount=etCount.getText().toString().trim();
        // Checks run in this order and only the first failing one is reported.
        if (TextUtils.isEmpty(strCount)){
            shortToast(R.string.text_message_help_apply_empty_count);
        }else if (TextUtils.isEmpty(content)){
            shortToast(R.string.text_message_help_apply_empty_content);
        }else if (start==0||end==0){
            shortToast("请选择时间");
        }else {
            StringBuilder builder=new StringBuilder();
            // Items are joined with commas and the last comma is cut, so ["a","b"] becomes "a,b".
            for (String s:items){
                builder.append(s+",");
            }
            Map<String,Object> map=new HashMap<>();
            map.put("title",strTitle);
            map.put("items",builder.toString().substring(0,builder.length()-1));
            map.put("type",type);
            // Dates are sent divided by 1000, so a stored value of 1,500,000,000,000 goes out as
            // 1,500,000,000.
            map.put("start_date",start/1000);
            map.put("end_date",end/1000);
            // The count is sent as the trimmed text, without parsing it to a number.
            map.put("people_num",strCount);
            map.put("content",content);
            ApiManager.getInstance().requestPost(this, true, "v1/help/create", Object.class, map, new SubscriberListener<Object>() {
                @Override
                public void onNext(Object o) {
                    shortToast(R.string.text_message_help_apply_ok);
                    // RESULT_OK tells the launching screen that a request was created before this
                    // one closes.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    Utility.log("====== onError "+e.getMessage());
                }
            });
        }

    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_date_start:
                DatePickerDialog dialogStart = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Rebuilds a year-month-day string, adding 1 back to the zero-based month,
                        // and parses it to get start.
                        String date=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                        initStartYear =year;
                        initStartMonth =monthOfYear;
                        initStartDay=dayOfMonth;
                        tv_menu.setVisibility(View.VISIBLE);
                        tvDateStart.setText((monthOfYear+1) + "月" + dayOfMonth + "日");
                        start=Utility.getDateFromStr(date);
                    }
                }, initStartYear, initStartMonth, initStartDay);
                // The earliest start is now plus one day for type 1 or one week for type 2. If an
                // end date is already set, it becomes the latest start, so start cannot pass end.
                long nowStart=System.currentTimeMillis()-1000L;
                long minStart;
                if (type==1){
                    minStart=nowStart+MIN_START_TYPE_PHONE;
                }else {
                    minStart=nowStart+MIN_START_TYPE_SITE;
                }
                dialogStart.getDatePicker().setMinDate(minStart);
                if (end>0){
                    dialogStart.getDatePicker().setMaxDate(end);
                }
                dialogStart.show();
                break;
            case R.id.tv_date_end:
                DatePickerDialog dialogEnd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String date=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                        initEndYear =year;
                        initEndMonth =monthOfYear;
                        initEndDay =dayOfMonth;
                        tv_menu.setVisibility(View.VISIBLE);
                        tvDateEnd.setText((monthOfYear+1) + "月" + dayOfMonth + "日");
                        end= Utility.getDateFromStr(date);
                    }
                }, initEndYear, initEndMonth, initEndDay);
                // Uses the same floor as the start picker, raised to start when start is later.
                // With type 1 and a start three days ahead, the earliest end is that start day
                // rather than tomorrow.
                long nowEnd=System.currentTimeMillis()-1000L;
                long minEnd;
                if (type==1){
                    minEnd=nowEnd+MIN_START_TYPE_PHONE;
                }else {
                    minEnd=nowEnd+MIN_START_TYPE_SITE;
                }
                if (start>minEnd){
                    minEnd=start;
                }
                dialogEnd.getDatePicker().setMinDate(minEnd);
                dialogEnd.show();
                break;
            case R.id.tv_type_phone:
                // Acts only when switching from the other type, so tapping the selected button
                // keeps the chosen dates.
                if (type!=1){
                    tvTypePhone.setBackgroundResource(R.drawable.bg_btn_green_round);
                    tvTypePhone.setTextColor(getResources().getColor(R.color.white));
                    tvTypeSite.setBackgroundResource(R.drawable.bg_btn_gray_round);
                    tvTypeSite.setTextColor(getResources().getColor(R.color.text_color_2));
                    type=1;
                    // Dates are cleared because they may fall before the new type's minimum, and
                    // submit then blocks until both are picked again.
                    start=end=0;
                    tvDateStart.setText("");
                    tvDateEnd.setText("");
                }
                break;
            case R.id.tv_type_site:
                if (type==1){
                    tvTypeSite.setBackgroundResource(R.drawable.bg_btn_green_round);
                    tvTypeSite.setTextColor(getResources().getColor(R.color.white));
                    tvTypePhone.setBackgroundResource(R.drawable.bg_btn_gray_round);
                    tvTypePhone.setTextColor(getResources().getColor(R.color.text_color_2));
                    type =2;
                    start=end=0;
                    tvDateStart.setText("");
                    tvDateEnd.setText("");
                }
                break;
            default:
                break;
        }
    }
}
