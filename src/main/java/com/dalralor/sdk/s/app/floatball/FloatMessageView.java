/*
 * A LinearLayout that inflates a message bubble layout into itself and shows a single-line
 * new-message text from a named string resource. getInstance keeps one instance per activity, and
 * getPopWindow picks a left- or right-pointing bubble background before returning the view.
 */
package com.dalralor.sdk.s.app.floatball;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;

public
class FloatMessageView extends LinearLayout {

    private static FloatMessageView instance = null;
    private Context mContext;
    private View FloatView;

    private LinearLayout aiyoures_float_message_layout;
    private TextView aiyoures_float_message_txt;

    public enum Orientaion{
        LEFT,
        RIGHT
    }
    /**
     * Created on the first call and again whenever a different activity is passed. Otherwise the
     * existing instance is returned.
     */
    public static FloatMessageView getInstance(Activity contextActivity){
        // Compares the stored context by reference: the same activity gets the cached view, and
        // any other activity gets a new one.
        if(instance == null || instance.mContext != contextActivity){
            instance = new FloatMessageView(contextActivity);
        }
        return instance;
    }

    public FloatMessageView(Context context) {
        super(context);
        mContext = context;
        this.initView();
    }

    public FloatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.initView();
    }

    public View getPopWindow(Orientaion orientation){

        // Any value other than LEFT, including null, falls through to the right-side background.
        if(orientation == Orientaion.LEFT){
            aiyoures_float_message_layout.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_floatbutton_message_left","drawable",mContext));
        }else{
            aiyoures_float_message_layout.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_floatbutton_message_right","drawable",mContext));
        }
        // Returns this view itself, which holds the inflated layout.
        return  this;
    }

    private void initView() {
        if (FloatView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Unlike the other lookups, the layout id is resolved directly with getIdentifier
            // against the app's package name. Inflating with this as root attaches the layout, so
            // FloatView becomes this view.
            FloatView = inflater.inflate(
            		mContext.getResources().getIdentifier("aiyoures_float_message_view","layout",mContext.getPackageName()),
                    this);
        }
        aiyoures_float_message_layout = (LinearLayout) FloatView.findViewById(CommonUtil.getResourcesID("aiyoures_float_message_layout", "id", mContext));
        aiyoures_float_message_txt= (TextView) FloatView.findViewById(CommonUtil.getResourcesID("aiyoures_float_message_txt", "id", mContext));
        // Keeps the message text on a single line.
        aiyoures_float_message_txt.setSingleLine();
        aiyoures_float_message_txt.setText(CommonUtil.getStringByName("aiyoures_float_window_new_message",mContext));
    }
}
