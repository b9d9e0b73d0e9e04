/*
 * Binds ParentsItem entries to rows showing a name, a relation label and a round photo loaded by
 * Picasso. Two constructors serve the edit-profile and parents screens; each stores only its own
 * fragment and leaves the other field null.
 */
package com.renrelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelin.Bean.ParentsItem;
import com.renrelin.Fragment.Fragment_EditProfile;
import com.renrelin.Fragment.Fragment_Parents;
import com.renrelin.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ParentsList_Adapter extends BaseAdapter {

    Context context;
    List<ParentsItem> save;
    LayoutInflater layoutInflater;
    Fragment_EditProfile fragment;
    Fragment_Parents fragments;

    public ParentsList_Adapter(Context context, List<ParentsItem> save, Fragment_EditProfile fragment) {
        this.context = context;
        this.save = save;
        layoutInflater=LayoutInflater.from(context);
        this.fragment = fragment;
    }
    public ParentsList_Adapter(Context context, List<ParentsItem> save, Fragment_Parents fragments) {
        this.context = context;
        this.save = save;
        layoutInflater=LayoutInflater.from(context);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        if(save==null){
            return 0;
        }else {
            return save.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return save.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent. The holder is kept as the tag so that recycled rows reuse
            // their looked-up views.
            view =layoutInflater.inflate(R.layout.fragment_parents_listitem,null);
            holder =  new ViewHolder();
            holder.tv_name=(TextView)view.findViewById(R.id.parents_name);
            holder.tv_relation=(TextView)view.findViewById(R.id.parents_relation);
            holder.imageView=(CircleImageView)view.findViewById(R.id.image_parent);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

       holder.tv_name.setText(save.get(position).getName());
       // Matching is exact and case-sensitive: only Father and Mother are replaced by localized
       // strings, and other relations are shown as stored. A null relation throws from the switch.
       switch (save.get(position).getRelation()){
           case "Father":holder.tv_relation.setText(context.getString(R.string.father));
               break;
           case "Mother":holder.tv_relation.setText(context.getString(R.string.mother));
               break;
           default:holder.tv_relation.setText(save.get(position).getRelation());
               break;
       }
       // The logo shows while the image loads. fit() waits until the view has been measured, and
       // centerCrop fills the circle without stretching.
       Picasso.get().load(save.get(position).getImage()).placeholder(context.getResources().getDrawable(R.drawable.logo)).fit().centerCrop().into(holder.imageView);


        return view;
    }

    private static class ViewHolder {
        TextView tv_name;
        TextView tv_relation;
        CircleImageView imageView;
    }
}
