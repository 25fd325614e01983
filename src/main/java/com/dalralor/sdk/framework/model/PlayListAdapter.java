/*
 * Binds a list of PayWayBean payment options to rows inflated from a layout looked up by resource
 * name, each showing an icon, a name and an optional balance. One adapter field, mClickedImage,
 * tracks the single visible selection marker across all rows: a click hides the old marker, shows
 * the new one and reports the chosen bean to the itemClicked callback. The callback must be
 * registered through itemClickedLisenter before the list is first shown, because binding row 0
 * reports it straight away. Static accessors expose the list and callback to ItemClickListener in
 * the same package.
 */
package com.dalralor.sdk.framework.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.core.model.bean.PayWayBean;

import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PayWayBean> list;
    /**
     * Receives every selection, including the automatic one for row 0; getView calls it without a
     * null check.
     */
    private itemClicked mItemClicked;
    /**
     * Marker image of the currently selected row; null means nothing has been chosen yet, which is
     * also what triggers the default selection of row 0.
     */
    private ImageView mClickedImage;
    public PlayListAdapter(Context context,ArrayList<PayWayBean> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // Requires a non-null list, since size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if(null==list) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A fresh row looks up its views once and stores them in the tag; recycled rows reuse that
        // ViewHolder instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CommonUtil.getResourcesID("aiyoures_play_listitem","layout",context), parent, false);
            viewHolder=new ViewHolder();
            viewHolder.itemRL = (RelativeLayout) convertView.findViewById(CommonUtil.getResourcesID("aiyoures_play_itemRl","id",context));
            viewHolder.itemImage=(ImageView)convertView.findViewById(CommonUtil.getResourcesID("aiyoures_play_itemImage","id",context));
            viewHolder.itemText=(TextView)convertView.findViewById(CommonUtil.getResourcesID("aiyoures_play_itemText","id",context));
            viewHolder.itemClickedImage=(ImageView)convertView.findViewById(CommonUtil.getResourcesID("aiyoures_play_itemClickedImage","id",context));
            viewHolder.itemUbalance=(TextView)convertView.findViewById(CommonUtil.getResourcesID("aiyoures_play_itemUbalance","id",context));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        ViewGroup.LayoutParams params= viewHolder.itemRL.getLayoutParams();
        // Rows split the parent's height evenly, e.g. a 600px tall list with 3 options gives 200px
        // rows, so all options fit without scrolling.
        params.height=parent.getHeight()/list.size();
        viewHolder.itemRL.setLayoutParams(params);

        final ViewHolder finalHolder = viewHolder;
        // A new listener is set on every bind, so it always carries the current position, even for
        // recycled rows.
        viewHolder.itemRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalHolder.setClickState(finalHolder.itemClickedImage);
                mItemClicked.onClicked(list.get(position));
            }
        });

        // getPayimage is used as a drawable resource id.
        viewHolder.itemImage.setImageDrawable(context.getResources().getDrawable(list.get(position).getPayimage()));
        viewHolder.itemText.setText(list.get(position).getPayName());
        // A null balance hides the balance line with GONE so it takes no space; otherwise it is
        // shown with the 余额： prefix.
        if(list.get(position).getUbalance()!=null){
            viewHolder.itemUbalance.setText("余额："+list.get(position).getUbalance());
            viewHolder.itemUbalance.setVisibility(View.VISIBLE);
        }else{
            viewHolder.itemUbalance.setVisibility(View.GONE);
        }
        // The first bind of row 0, before any row is selected, marks it and reports it, so the
        // first option is the default choice.
        if(position==0 && mClickedImage==null){
            viewHolder.setClickState(viewHolder.itemClickedImage);
            mItemClicked.onClicked(list.get(position));
        }
        return convertView;
    }

    /**
     * These static accessors let ItemClickListener read private fields; both return the live
     * fields themselves.
     */
    static itemClicked getItemClicked(PlayListAdapter adapter) {
        return adapter.mItemClicked;
    }

    static ArrayList<PayWayBean> getList(PlayListAdapter adapter) {
        return adapter.list;
    }


    private class ViewHolder{
        private RelativeLayout itemRL;
        private ImageView itemImage;
        private TextView itemText;
        private TextView itemUbalance;
        private ImageView itemClickedImage;

        /**
         * Hides the previously marked image with INVISIBLE, which keeps the row layout stable,
         * then makes the given image the marker; the first call just shows it.
         */
        public void setClickState(ImageView clickedImage){
            if(mClickedImage==null){
                mClickedImage=clickedImage;
                mClickedImage.setVisibility(View.VISIBLE);
            }else{
                mClickedImage.setVisibility(View.INVISIBLE);
                mClickedImage=clickedImage;
                mClickedImage.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Same fields and selection logic as ViewHolder, but itemClickedImage is package-visible so
     * ItemClickListener can pass it to setClickState2.
     */
    class ItemHolder{
        private RelativeLayout itemRL;
        private ImageView itemImage;
        private TextView itemText;
        private TextView itemUbalance;
        ImageView itemClickedImage;

        private ItemHolder() {}

        public void setClickState2(ImageView clickedImage){
            if(mClickedImage==null){
                mClickedImage=clickedImage;
                mClickedImage.setVisibility(View.VISIBLE);
            }else{
                mClickedImage.setVisibility(View.INVISIBLE);
                mClickedImage=clickedImage;
                mClickedImage.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Replaces any earlier listener; call it before the adapter is attached.
     */
    public void itemClickedLisenter(itemClicked clickedListener){
        this.mItemClicked=clickedListener;
    }

    /**
     * Called with the bean of the chosen row, both on user clicks and for the default row 0.
     */
    public interface itemClicked{
        void onClicked(PayWayBean payWay);
    }
}
