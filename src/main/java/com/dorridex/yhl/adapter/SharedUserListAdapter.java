/*
 * Fills list_shared_user_item rows with each shared user's nickname, a delete view tagged "delete"
 * + position that reports clicks to the activity, and an avatar from the shared AsyncImageLoader.
 * The avatar ImageView is tagged with the image's full URL. An image that finishes later is placed
 * by searching listView for that tag, not by holding the view, so it lands only on a row that
 * still shows that user.
 */
package com.dorridex.yhl.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.utils.AsyncImageLoader;
import com.dorridex.utils.SystemUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.model.YHLSharedUser;

import java.util.ArrayList;

/**
 * The users a device is shared with: nickname, avatar and a delete view tagged "delete" +
 * position, whose clicks go to the activity.
 */
public class SharedUserListAdapter extends BaseAdapter {
    private SuperActivity activity;
    private ArrayList<YHLSharedUser> list;
    /** An avatar that arrives later is set on the row that still shows its URL. */
    private ListView listView;

    /**
     * listView must be the ListView this adapter feeds, because the load callback searches it for
     * rows.
     */
    public SharedUserListAdapter(SuperActivity activity, ArrayList<YHLSharedUser> list, ListView listView) {
        this.activity = activity;
        this.list = list;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_shared_user_item, null);
        }
        YHLSharedUser user = list.get(position);
        ((TextView) convertView.findViewById(R.id.textViewName)).setText(user.nickname);
        TextView textViewDelete = convertView.findViewById(R.id.textViewDelete);
        // Rewritten on each bind because rows are reused; the activity reads the position after
        // "delete".
        textViewDelete.setTag("delete" + position);
        textViewDelete.setOnClickListener(activity);

        ImageView imageViewHeader = convertView.findViewById(R.id.imageViewHeader);
        String url = SystemUtils.getFullUrl(user.headerImgUrl);
        imageViewHeader.setTag(url);
        // Set before any load, so a recycled row never shows the previous user's avatar while
        // waiting, or when the user has no image.
        imageViewHeader.setImageResource(R.mipmap.defaultimg);
        // With an empty URL no load starts and the default image stays.
        if (url.length() > 0) {
            // A non-null return is shown at once. Otherwise the row keeps the default image until
            // the callback fires.
            Bitmap bitmap = YHLApplication.loader.loadBitmap(url, new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap bitmap, String imageUrl) {
                    // Looked up by tag at callback time, because by then this row may show another
                    // user. If no visible row carries the URL, the image is not shown.
                    ImageView imageView = listView.findViewWithTag(imageUrl);
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            if (bitmap != null) {
                imageViewHeader.setImageBitmap(bitmap);
            }
        }
        return convertView;
    }
}
