/*
 * A titled row whose value the user picks from a list of tag strings. Tapping the value text
 * reports this row's index through callback. Picking a tag shows it as the value, hides the tag
 * list and reports index + 1. Callers set the index with setTitle, supply tags with setTags, and
 * open or close the list with setTagVisible, which also marks the title as selected while the list
 * is shown.
 */
package com.torvitor.pins_assistant.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.schedule.CommonCallback;
import com.torvitor.pins_assistant.ui.schedule.StringTagAdapter;
import com.torvitor.pins_assistant.ui.schedule.TagFlowLayout;

import java.util.List;
import java.util.Set;

public class SetSymptomView extends RelativeLayout {
    public SetSymptomView(Context context) {
        this(context, null);
    }

    /**
     * Stays -1 until setTitle, so callbacks fired before then report -1 or 0.
     */
    public int index = -1;
    private TextView tvTitle;
    private TextView tvValue;
    View view;

    public SetSymptomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_set_symptom, this);
        tvTitle = findViewById(R.id.tv_title);
        tvValue = findViewById(R.id.tv_value);
        flowlayoutTag = findViewById(R.id.flowlayout_tag);
        tvValue.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                // The click is ignored until setCallback supplies a listener.
                if (callback != null) {
                    callback.callback(index);
                }
            }
        });

    }

    private TagFlowLayout flowlayoutTag;
    private List<String> tagList;

    public void setTitle(String title, int id) {
        tvTitle.setText(title);
        this.index = id;
    }

    public void setTags(final List<String> tagList) {
        this.tagList = tagList;
        StringTagAdapter tagAdapter = new StringTagAdapter(tagList);
        flowlayoutTag.setAdapter(tagAdapter);
        flowlayoutTag.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // An empty selection leaves the value, the list visibility and the callback
                // untouched. Otherwise only one selected position is used.
                if (selectPosSet.size()>0){
                    int pos = selectPosSet.iterator().next();
                    // pos indexes the tagList passed to this setTags call, which is the same list
                    // the adapter was built from.
                    tvValue.setText(tagList.get(pos));
                    flowlayoutTag.setVisibility(GONE);
                    if (callback != null) {
                        callback.callback(index + 1);
                    }
                }
            }
        });
    }

    /**
     * Returns whatever tvValue currently shows, which a tag selection overwrites.
     */
    public String getValue() {
        return tvValue.getText().toString();
    }

    public void setTagVisible(int visibility){
        flowlayoutTag.setVisibility(visibility);
        tvTitle.setSelected(visibility == VISIBLE);
    }

    public CommonCallback<Integer> callback;

    public void setCallback(CommonCallback<Integer> callback) {
        this.callback = callback;
    }
}
