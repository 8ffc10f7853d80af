/*
 * Binds a cursor of MediaStore video rows to list items, showing each video's display name and a
 * Glide-loaded thumbnail taken from its file path. newView inflates the row layout, bindView fills
 * it from the cursor's current row, and setData swaps in a new cursor.
 */
package com.misaza.videoeditor.mp4tomp3;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class VideoAdapter extends CursorAdapter {
    private Context mContext;
    private Cursor mCursor;

    public VideoAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
        mContext = context;
        mCursor = cursor;
    }

    /**
     * A null cursor is ignored, so the current list stays shown. changeCursor closes the previous
     * cursor, so callers must not use it afterwards.
     */
    public void setData(Cursor data) {
        if (data != null) {
            changeCursor(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        //Get View references
        TextView tvName =  (TextView) view.findViewById(R.id.video_display_name);
        ImageView thumbnailView = (ImageView) view.findViewById(R.id.video_thumbnail);
        // Column indexes for video display names and paths
        int displayNameColumnIndex =  cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int video_data_column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        String displayName =  cursor.getString(displayNameColumnIndex);
        String videoThumbnailPath = cursor.getString(video_data_column_index);
        // Write display name of each video
        tvName.setText(displayName);
        // Load Thumbnail using Glide library
        thumbnailView.setContentDescription(displayName);
        Glide.with(context)
                .load(videoThumbnailPath)
                .into(thumbnailView);

    }
}
