/*
 * Fills a RecyclerView with DataModel items shown as cards_layout cards, and several list screens
 * share it. The screen code given to the constructor picks which screen's static click listener
 * each new card gets. onBindViewHolder copies the title, description, icon resource and date of
 * the item at the bound position into the holder's views.
 */
package org.drarania.spssirsa_eschool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    private ArrayList<DataModel> dataSet;
    /**
     * "NTF", "THW", "HW" or "STDM" choose the click listener; any other value leaves cards without
     * one.
     */
    String strActivity="";
    Context mContext;
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView textViewTitle;
        TextView textViewDescription;
        ImageView imageViewIcon;
        TextView textViewDate;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            this.textViewDescription = (TextView) itemView.findViewById(R.id.textViewDescription);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imageView);
            this.textViewDate=(TextView) itemView.findViewById(R.id.textDate);
        }
    }

    /**
     * The list is kept by reference, so later changes to it show once the adapter is notified.
     */
    public CustomAdapter(ArrayList<DataModel> data, String stract, Context context) {
        this.dataSet = data;
        strActivity = stract;
        mContext=context;
    }

    @Override
    public CustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cards_layout, parent, false);

        // The listener is set once per created view, not per bind, so recycled cards keep it.
        if  (strActivity.equals("NTF")) {
            view.setOnClickListener(Notifications.myOnClickListener);
        }
        else if (strActivity.equals("THW"))
        {
            view.setOnClickListener(teacherWords.myOnClickListener);
        }
        else if (strActivity.equals("HW"))
        {
            view.setOnClickListener(HomeWorkList.myOnClickListener);
        }
        else if (strActivity.equals("STDM"))
        {
            view.setOnClickListener(StudyMaterialList.myOnClickListener);
        }
        CustomAdapter.MyViewHolder myViewHolder = new CustomAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        TextView textViewTitle = holder.textViewTitle;
        TextView textViewDescription = holder.textViewDescription;
        TextView textViewDate=holder.textViewDate;
        ImageView imageView = holder.imageViewIcon;

        textViewTitle.setText(dataSet.get(listPosition).getTitle());
        textViewDescription.setText(dataSet.get(listPosition).getDescription());
        // getImage must return a drawable resource id.
        imageView.setImageResource(dataSet.get(listPosition).getImage());
        textViewDate.setText(dataSet.get(listPosition).getstrDate());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (dataSet!= null) {
            return dataSet.size();
        } else {
            return 0;
        }
    }
}
