/*
 * Fills the sound-effect grid from a list of maps whose sound_effext, sound_effext_img and
 * sound_effext_img_choosed values are resource IDs held as text. The row at previousIndex(eqMode)
 * shows the chosen icon. Because of this, EqItemClickListener's update of eqMode followed by
 * notifyDataSetChanged moves the highlight.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Title: adapter for sound effect view
 */

public class SoundEffectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private TextView effectText;
    private ImageView effectImage;

    private List items;

    final SoundEffectActivity activity;

    public SoundEffectAdapter(SoundEffectActivity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored and a fresh row is inflated on every call, so no row carries a
        // chosen icon over from an earlier position.
        convertView = inflater.inflate(R.layout.list_item_sound_effect, null);
        effectText = (TextView)convertView.findViewById(R.id.sound_effect_text);
        effectImage = (ImageView)convertView.findViewById(R.id.sound_effect_img);

        // Each value's toString must parse as an int resource ID, or Integer.parseInt throws
        // NumberFormatException.
        effectText.setText(context.getString(Integer.parseInt(((Map)items.get(position)).get("sound_effext").toString())));
        effectImage.setImageResource(Integer.parseInt(((Map)items.get(position)).get("sound_effext_img").toString()));

        if(position == activity.previousIndex(activity.eqMode)) {
            effectImage.setImageResource(Integer.parseInt(((Map)items.get(position)).get("sound_effext_img_choosed").toString()));
        }
        return convertView;
    }
}
