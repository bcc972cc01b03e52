/*
 * Shows files as list rows whose titles, when tapped, find the file in a grade-and-category folder
 * on external storage, run it through VideoDecryptor.decryptVideo and open the path it returns.
 * For video rows the decryption runs on a worker thread, and the result goes back on the UI thread
 * to the PathListener and the shared VideoView, which starts playing. The ProgressBar is shown
 * before the work and hidden after it, on failure too. Worksheet and Reference rows get an
 * attachment icon and a different click handler that opens PdfActivity with the decrypted path
 * instead.
 */
package com.torrolin.yenetaNet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.NoSuchPaddingException;

public class VideoListAdapter extends ArrayAdapter<File> {
    /**
     * Called on the UI thread with the decrypted path of the row being played, or with an empty
     * string when the category is Worksheet or Reference.
     */
    interface PathListener{
        void onPathSelected(String path);
    }
    /**
     * Must be an Activity: getView casts it to inflate rows, post to the UI thread and start
     * PdfActivity.
     */
    private Context context;
    private int layoutId;
    private  ArrayList<File> files=new ArrayList<>();
    private VideoView videoView;
    private String category;
    private String grade;
    /**
     * Used only as an argument to VideoDecryptor.decryptVideo, apart from context, which drives
     * inflation, toasts and activity starts.
     */
    private Context decryptContext;
    private PathListener listener;
    private ProgressBar progressBar;

    public VideoListAdapter(Context context, int layoutResourceId, ArrayList<File> data, VideoView videoView, String category, String grade, Context decryptContext, String path, PathListener listener,ProgressBar bar) {
        // The same list goes to the superclass and to files, so getCount and getView read exactly
        // the list the caller owns and later changes to it show up here.
        super(context, layoutResourceId, data);
        this.layoutId=layoutResourceId;
        this.context=context;
        this.files=data;
        this.videoView=videoView;
        this.category=category;
        this.grade=grade;
        this.decryptContext= decryptContext;
        this.listener=listener;
        this.progressBar=bar;

    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewRow=convertView;
        final ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so views are looked up only
        // when a row is first inflated.
        if(convertView==null){
            LayoutInflater inflater=((Activity)this.context).getLayoutInflater();
            viewRow=inflater.inflate(layoutId,parent,false);
            holder=new ViewHolder();

            holder.title=viewRow.findViewById(R.id.textView4);
            holder.thumbnail=viewRow.findViewById(R.id.imageView2);

            viewRow.setTag(holder);
        }
        else {
            holder=(ViewHolder)viewRow.getTag();
        }

        final File videoFile=files.get(position);

        // Drops the extension from the last dot on, so "Lesson1.mp4" shows as "Lesson1". Each name
        // must contain a dot, since lastIndexOf returns -1 otherwise and substring(0, -1) throws.
        holder.title.setText(videoFile.getName().substring(0,videoFile.getName().lastIndexOf(".")));

        // Worksheet and Reference rows replace this listener further down, because
        // setOnClickListener keeps only the last listener set.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Toast.makeText(context,"Now Playing : "+videoFile.getName().substring(0,videoFile.getName().lastIndexOf(".")),Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.VISIBLE);
                // Decryption is done off the UI thread so the list stays responsive while the
                // progress bar spins.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String filePath="";
                            Log.d("error_test", "onClicked: "+position);
                            // These named grades use the grade as the folder prefix, such as
                            // "YenetaNet/KG-1_Math/Lesson1.mp4", while numeric grades get a "G"
                            // prefix below, such as grade "5" giving
                            // "YenetaNet/G5_Math/Lesson1.mp4".
                            if(grade.equals("KG-1")||grade.equals("KG-2")||grade.equals("KG-3")||grade.equals("Innovation")||grade.equals("ICT")) {
                                if(new File(Environment.getExternalStorageDirectory().getPath() + "/YenetaNet/"+grade+"_" + category + "/" + videoFile.getName()).exists()) {
                                    filePath = VideoDecryptor.decryptVideo(Environment.getExternalStorageDirectory().getPath() + "/YenetaNet/"+grade+"_" + category + "/" + videoFile.getName(), decryptContext, grade + "/" + category);
                                    Log.d("error_test", "onClicked: 1 "+filePath);
                                }else {
                                    // When the file is not on primary external storage, the same
                                    // relative folder is built under the directory named by the
                                    // SECONDARY_STORAGE environment variable.
                                    String secondStorage=System.getenv("SECONDARY_STORAGE");
                                    File file=null;
                                    if(secondStorage!=null){
                                        file=new File(secondStorage) ;
                                    }
                                    filePath = VideoDecryptor.decryptVideo(file+ "/YenetaNet/"+grade+"_" + category + "/" + videoFile.getName(), decryptContext, grade + "/" + category);
                                    Log.d("error_test", "onClicked: 2 "+filePath);
                                }
                            }else {
                                // Same lookup as above with the "G" prefix, and the decryptor gets
                                // "grade/category", such as "5/Math", as its third argument.
                                if(new File(Environment.getExternalStorageDirectory().getPath() + "/YenetaNet/G"+grade+"_" + category + "/" + videoFile.getName()).exists()) {
                                    filePath = VideoDecryptor.decryptVideo(Environment.getExternalStorageDirectory().getPath() + "/YenetaNet/G"+grade+"_" + category + "/" + videoFile.getName(), decryptContext, grade + "/" + category);
                                    Log.d("error_test", "onClicked: 3 "+filePath);
                                }else {
                                    String secondStorage=System.getenv("SECONDARY_STORAGE");
                                    File file=null;
                                    if(secondStorage!=null){
                                        file=new File(secondStorage) ;
                                    }
                                    filePath = VideoDecryptor.decryptVideo(file+ "/YenetaNet/G"+grade+"_" + category + "/" + videoFile.getName(), decryptContext, grade + "/" + category);
                                    Log.d("error_test", "onClicked: 4 "+filePath);
                                }
                            }

                            // The decryption above runs on this worker thread; the views are updated
                            // on the UI thread.
                            final String decryptedPath=filePath;
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stores the decrypted path in the row's holder once
                                    // decryption finishes.
                                    holder.filePath=decryptedPath;
                                    if(category.equals("Worksheet") || category.equals("Reference")) {
                                        listener.onPathSelected("");

                                    }else {
                                        listener.onPathSelected(decryptedPath);
                                    }

                                    // The decrypted value is a file path string that is parsed
                                    // directly as the VideoView's URI.
                                    Uri uri=Uri.parse(decryptedPath);

                                    videoView.setVideoURI(uri);
                                    videoView.requestFocus();
                                    // The spinner is hidden just before playback starts, so it
                                    // covers the whole decryption.
                                    progressBar.setVisibility(View.GONE);
                                    videoView.start();
                                }
                            });

                        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
                            // Any decryption or I/O failure ends here. The spinner must still be
                            // hidden on the UI thread, or it would stay visible after the error.
                            e.printStackTrace();
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(context,"Error opening lesson ! try again.",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
            }
        });

        // Non-video categories reuse the same row layout but show an attachment icon and open
        // documents rather than playing them.
        if(category.equals("Worksheet") || category.equals("Reference")){
            holder.thumbnail.setImageResource(R.drawable.ic_attach_file_black_24dp);
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the video handler, this one decrypts directly inside the click
                    // callback and starts PdfActivity right after.
                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        String path="";
                        // Builds the same grade-prefixed paths as the video handler, first primary
                        // storage and then SECONDARY_STORAGE, but only decides the encrypted
                        // source path here.
                        if(grade.equals("KG-1")||grade.equals("KG-2")||grade.equals("KG-3")||grade.equals("Innovation")||grade.equals("ICT")) {
                            if(new File(Environment.getExternalStorageDirectory().getPath() + "/YenetaNet/"+grade+"_" + category + "/" + videoFile.getName()).exists()) {
                                path = Environment.getExternalStorageDirectory().getPath() + "/YenetaNet/"+grade+"_" + category + "/" + videoFile.getName();
                            }else {
                                String secondStorage=System.getenv("SECONDARY_STORAGE");
                                File file=null;
                                if(secondStorage!=null){
                                    file=new File(secondStorage) ;
                                }
                                path = file+ "/YenetaNet/"+grade+"_" + category + "/" + videoFile.getName();
                            }
                        }else {
                            if(new File(Environment.getExternalStorageDirectory().getPath() + "/YenetaNet/G"+grade+"_" + category + "/" + videoFile.getName()).exists()) {
                                path = Environment.getExternalStorageDirectory().getPath() +"/YenetaNet/G"+grade+ "_" + category + "/" + videoFile.getName();
                            }else {
                                String secondStorage=System.getenv("SECONDARY_STORAGE");
                                File file=null;
                                if(secondStorage!=null){
                                    file=new File(secondStorage) ;
                                }
                                path = file+ "/YenetaNet/G"+grade+ "_" + category + "/" + videoFile.getName();
                            }
                        }
                        // The decryptor's returned path is passed to PdfActivity under the "url"
                        // extra.
                        String filePath= VideoDecryptor.decryptVideo(path,decryptContext,grade+"/"+category);
                        progressBar.setVisibility(View.GONE);
                        Intent intent=new Intent(getContext(),PdfActivity.class);
                        intent.putExtra("url",filePath);
                        context.startActivity(intent);
                    } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
                        // On failure the spinner is hidden and a toast is shown, and no activity
                        // is started.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(context,"Error opening lesson ! try again.",Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }


        return viewRow;
    }

    /**
     * Caches a row's views so recycled rows skip repeated findViewById calls. filePath keeps the
     * last decrypted path set for the row.
     */
    static class ViewHolder{
        TextView title;
        ImageView thumbnail;
        String filePath;

    }
}
