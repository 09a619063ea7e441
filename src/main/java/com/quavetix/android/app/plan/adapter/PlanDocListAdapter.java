/*
 * Expandable list adapter for plan documents, where groups are titles and each title maps to its
 * list of documents in childrenMap. A child row shows the document text and a day label taken from
 * its position. It also shows a local image when img_path names one, and either the upload time or
 * an open-lock icon. Every group and child row gets its own view type, so a recycled view only
 * comes back to the row that made it.
 */
package com.quavetix.android.app.plan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.bean.PlanDocument;
import com.quavetix.android.app.plan.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PlanDocListAdapter extends BaseExpandableListAdapter {

    private static final String[] CHINESE_NUMERALS = { "一", "二", "三", "四", "五", "六", "七", "八", "九","十" };

    private Context context;

    /**
     * Returned for both the group and the child type counts, so it must exceed every type
     * returned. With groups of 3 and 2 children, child (1,1) is type 4, which needs at least 5.
     */
    private int viewTypeCount=1;

    public PlanDocListAdapter(Context context, List<String> groups,
                                HashMap<String, List<PlanDocument>> children,int viewTypeCount) {
        this.context=context;
        this.groupNames=groups;
        this.childrenMap=children;
        this.viewTypeCount=viewTypeCount;
    }

    private List<String> groupNames;

    private HashMap<String,List<PlanDocument>> childrenMap;

    /**
     * Every title in groupNames needs a list in childrenMap.
     */
    public Object getChild(int groupPosition, int childPosition) {
        String group_title=groupNames.get(groupPosition);
        return childrenMap.get(group_title).get(childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildTypeCount(){
        return this.viewTypeCount;
    }

    /**
     * Flattened index: the children of earlier groups are counted first, then childPosition is
     * added.
     */
    public int getChildType(int groupPosition, int childPosition){
        int position=0;
        for(int i=0;i<groupPosition;i++){
            position+=childrenMap.get(groupNames.get(i)).size();
        }
        return position+childPosition;
    }

    @Override
    public int getGroupTypeCount(){
        return this.viewTypeCount;
    }

    @Override
    public int getGroupType(int groupPosition){
        return groupPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                                boolean isLastChild, View convertView, ViewGroup parent) {

        PlanDocument plan_doc = (PlanDocument) getChild(groupPosition, childPosition);
        // Inflated with no parent, so the layout's root layout parameters are not applied.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_plan_doc_list_child,
                    null);
        }
        //设置显示内容
        TextView textView=(TextView) convertView
                .findViewById(R.id.tv_plan_doc_content);
        textView.setText(plan_doc.content);
        //日期
        textView=(TextView) convertView
                .findViewById(R.id.tv_plan_doc_date);
        // childPosition indexes the ten numerals, so a group may hold at most ten children; child
        // 0 takes the first numeral.
        textView.setText("第"+CHINESE_NUMERALS[childPosition]+"天");
        //设置图片
        ImageView img_remote=(ImageView) convertView
                .findViewById(R.id.img_doc_item);
        //判断是否有图片
        if(plan_doc.img_path!=null && !plan_doc.img_path.equals("") && !plan_doc.img_path.equals("null")){
            //从文件夹读取图片
            Bitmap bitmap= FileUtils.decodeFile(new File(plan_doc.img_path));
            img_remote.setImageBitmap(bitmap);
        }
        //设置上传时间
        if(plan_doc.time_id>0) {
            // A positive time_id marks an uploaded entry. It is in seconds and is multiplied by
            // 1000 in long arithmetic for Date.
            textView = (TextView) convertView.findViewById(R.id.tv_plan_doc_upload_time);
            //设置日期
            Date upload_date = new Date(plan_doc.time_id * 1000L);
            SimpleDateFormat formatter = new SimpleDateFormat("MM.dd HH:mm");
            textView.setText(formatter.format(upload_date));

            // Same no-image test as above (null, empty or the text "null"): an uploaded entry
            // without an image shows the waiting picture.
            if(plan_doc.img_path==null || plan_doc.img_path.equals("") || plan_doc.img_path.equals("null")){
                img_remote.setImageResource(R.drawable.ic_bg_waiting);
            }
        }else{
            // Since each row has its own view type, fields this branch leaves untouched are never
            // left over from a different row.
            ImageView lock_view=(ImageView) convertView.findViewById(R.id.img_lock);
            lock_view.setImageResource(R.drawable.ic_lock_open);
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return childrenMap.get(groupNames.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    public int getGroupCount() {
        return this.groupNames.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                                View convertView, ViewGroup parent) {
        String group_title = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_plan_doc_list_parent,
                    null);
        }
        TextView item = (TextView) convertView
                .findViewById(R.id.tv_plan_doc_list_parent);
        item.setText(group_title);
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
