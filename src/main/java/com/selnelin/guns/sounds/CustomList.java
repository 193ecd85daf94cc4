/*
 * Turns the label array into list rows. Each row shows the label at its position beside a fixed
 * music icon, and its colour comes from comparing the position with MainActivity.series.
 */
package com.selnelin.guns.sounds;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomList extends ArrayAdapter<String>{
    private final Activity context;
    private  String[] babby;

     private Integer[] imageId;

    private Integer[] sounds;

    /**
     * babby also goes to the ArrayAdapter superclass, so the row count is babby.length.
     */
    public CustomList(Activity context,String[] babby, Integer[] imageId, Integer[] sounds) {
        super(context, R.layout.item_listview, babby);
        this.context = context;
        this.babby = babby;
        this.imageId = imageId;
        this.sounds = sounds;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view argument is not reused, so
        // each row's background is set afresh rather than inherited from an earlier position.
        View rowView = inflater.inflate(R.layout.item_listview, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtlist);


        ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
        // position is below babby.length because the adapter count comes from that array.
        txtTitle.setText(babby[position]);


        imageView.setImageResource(R.drawable.icmusic);
        // Highlights the row whose position equals MainActivity.series, the last tapped,
        // long-pressed or auto-advanced index; MainActivity calls notifyDataSetChanged after a tap
        // or an advance so this colour is reapplied.
        if(position== MainActivity.series){
            rowView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }else{
            rowView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));

        }
        return rowView;
    }
}
