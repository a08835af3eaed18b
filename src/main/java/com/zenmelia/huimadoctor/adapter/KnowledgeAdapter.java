/*
 * Shows knowledge articles with a thumbnail, a title and a short description. Images load through
 * Universal Image Loader with the base class's options.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.KnowledgeModel;

import java.util.ArrayList;

/** Knowledge rows: picture, title and summary. */
public class KnowledgeAdapter extends BaseListAdapter<KnowledgeModel> {

    /**
     * The caller chooses the placeholder used while an image loads, when its URL is empty and when
     * loading fails.
     */
    public KnowledgeAdapter(Context context, ArrayList<KnowledgeModel> list, int defaultImageRes) {
        super(context, list, defaultImageRes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent without attaching it lets the row keep its layout parameters from
            // the XML.
            convertView = mInflater.inflate(R.layout.item_knowledge, parent, false);
        }
        KnowledgeModel model = getItem(position);
        // spicurl is passed as given, without a base URL in front, unlike the patient avatars.
        ImageLoader.getInstance().displayImage(model.getSpicurl(), (ImageView) convertView.findViewById(R.id.iv_knowledge), options);
        ((TextView) convertView.findViewById(R.id.tv_knowledge_title)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_knowledge_descr)).setText(model.getDescr());
        return convertView;
    }
}
