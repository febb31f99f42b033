/*
 * Shows a list of videos, each row with a title, a thumbnail loaded through the shared image
 * loader in MyCreation, and an overflow button. Tapping a row asks the MyCreation activity to play
 * that position. Tapping the overflow button records the row in the static selectedPosition and
 * opens a popup whose listener shares or deletes that video. The menu listener has no position of
 * its own, so it depends on that field being set first. The context must be a MyCreation, since
 * row clicks and deletes reach its static list, adapter and player.
 */
package com.sysaza.slowvideo.fastvideomaker.e;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import com.sysaza.slowvideo.fastvideomaker.MyCreation;
import com.sysaza.slowvideo.fastvideomaker.R;
import com.sysaza.slowvideo.fastvideomaker.f.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private List<VideoItem> videos = null;
    /**
     * Static, so it is shared by every adapter instance; it holds the last row whose overflow
     * button was tapped.
     */
    public static int selectedPosition;
    /**
     * Filled once in the constructor by copying the elements of videos, so later changes to videos
     * do not appear here.
     */
    private ArrayList<VideoItem> filteredVideos;

    Context context;
    LayoutInflater inflater;

    public VideoListAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
        filteredVideos = new ArrayList<VideoItem>();
        filteredVideos.addAll(videos);
    }

    @Override
    public VideoItem getItem(int position) {
        // Count and items both come from videos, not from filteredVideos.
        return videos.get(position);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView title;
        ImageView thumbnail, overflow;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row inflates the layout and caches its child views in a holder; a recycled row
        // takes the holder back from its tag and skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.myvideo_listitem, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);
            holder.overflow = (ImageView) convertView.findViewById(R.id.overflow);
            holder.title = (TextView) convertView.findViewById(R.id.title);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tag is set on every bind, which is what lets the else branch above find the holder
        // when the row is reused.
        convertView.setTag(holder);
        holder.title.setText(videos.get(position).getTitle());
        // The options are rebuilt on each bind: a placeholder is shown while loading, the bitmap
        // is cached in memory and on disk, it is decoded at a power-of-two sample size, and
        // loading starts after 100 ms.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.showImageOnLoading(R.drawable.videothumb_image);
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        options.bitmapConfig(Bitmap.Config.ARGB_8888);
        options.delayBeforeLoading(100);
        options.displayer(new SimpleBitmapDisplayer());
        // The video's path is given to the loader as the image source for this row.
        MyCreation.imageLoader.displayImage(videos.get(position).getPath(), holder.thumbnail, options.build());
        // Listeners are set again on every bind so that a recycled row captures its current
        // position; the cast means the context must be a MyCreation.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyCreation) context).playVideo(position);
            }
        });
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must run before the popup opens, because the menu listener reads this field
                // to find the video.
                selectedPosition = position;
                showPopupMenu(holder.overflow);
            }
        });
        return convertView;
    }

    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_myalbum, popup.getMenu());
        popup.setOnMenuItemClickListener(new ActionMenuListener());
        popup.show();
    }

    private class ActionMenuListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Handled items return true; any other id falls through to return false.
            switch (item.getItemId()) {
                case R.id.share_menu:
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/mp4");
                    Uri uri = null;
                    // From API 23 the file is exposed through a FileProvider whose authority is
                    // the package name plus ".provider", and a provider with that authority must
                    // be declared; older versions parse the raw path as the Uri.
                    if (Build.VERSION.SDK_INT >= 23) {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(videos.get(selectedPosition).getPath()));
                    } else {
                        uri = Uri.parse(videos.get(selectedPosition).getPath());
                    }
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(Intent.createChooser(share, "Share via"));
                    return true;
                case R.id.delete_menu:
                    // A title-less dialog with a transparent background asks for confirmation, and
                    // it can be dismissed by touching outside it.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.delete_confirmation);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


                    dialog.setCanceledOnTouchOutside(true);

                    TextView yes = (TextView) dialog.findViewById(R.id.delete_yes);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion uses getFilePath, while sharing and the thumbnail use
                            // getPath.
                            File file = new File(videos.get(selectedPosition).getFilePath());
                            // If the file is already gone, nothing is removed and the dialog stays
                            // open.
                            if (!file.exists()) {
                                return;
                            }
                            if (file.delete()) {
                                Log.e("", "Remove Item" + selectedPosition);
                                System.out.println("file Deleted :");
                                // Asks the media scanner to rescan the deleted path; the
                                // one-element mime array holds null, so the scanner infers the
                                // type from the extension.
                                MediaScannerConnection.scanFile(context, new String[]{videos.get(selectedPosition).getFilePath()}, new String[1], new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.e("delfile", path);

                                    }
                                });
                                // The entry is removed by index from MyCreation's static list and
                                // its adapter is refreshed; the dialog closes only on this success
                                // path.
                                MyCreation.videoItems.remove(selectedPosition);
                                MyCreation.videoAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            } else {
                                // If delete fails, the list is left unchanged and the dialog stays
                                // open.
                                System.out.println("file not Deleted :");
                            }
                        }
                    });

                    TextView no = (TextView) dialog.findViewById(R.id.delete_no);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return true;


            }
            return false;
        }

    }
}
