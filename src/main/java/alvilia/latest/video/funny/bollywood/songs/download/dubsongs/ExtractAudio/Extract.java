/*
 * Pulls the audio track out of a video file as an MP3 under DubSongs/Extract on external storage
 * and opens it in RingdroidEditActivity. The constructor loads the ffmpeg binary, prepares a
 * horizontal progress dialog and reads the video's duration. extractAudio then either reuses an
 * existing MP3 of the same base name or runs ffmpeg, whose callbacks advance the dialog, rename
 * the finished output and launch the editor. savePath is shared state: extractAudio turns it from
 * the folder into the full output path that onSuccess and activityStart read.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.ExtractAudio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Trimmer.RingdroidEditActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Extract {

    private static final String TAG = "Extract";
    MediaMetadataRetriever metaRetriever;
    ProgressDialog progressDialog;
    /**
     * Directory and savePath name the same folder; savePath keeps a trailing slash because a file
     * name is appended to it.
     */
    private  String Directory= Environment.getExternalStorageDirectory().getAbsolutePath() + "/DubSongs/Extract";
    private Context context;
    private String path;
    private FFmpeg ffmpeg;
    private String savePath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/DubSongs/Extract/";

    /**
     * Video length in milliseconds from the metadata, the denominator of the progress percentage.
     */
    long videoDuration = 0;

    public Extract(Context context, String path) {
        this.context=context;
        this.path=path;
        ffmpeg=FFmpeg.getInstance(context);
        loadFFMpegBinary();
        progressDialog=new ProgressDialog(this.context, R.style.MyAlertDialogStyle);

        progressDialog.setMessage("Extracting audio....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        metaRetriever=new MediaMetadataRetriever();
        metaRetriever.setDataSource(path);
        String time=metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // METADATA_KEY_DURATION is a millisecond count given as a string, so parsing it yields the
        // duration used by onProgress.
        videoDuration +=Long.parseLong(time);
    }


    public void extractAudio()
    {
        progressDialog.show();
        File extractDir = new File(Directory);
        if(!extractDir.exists()) {
            Log.d(TAG, "extractAudio: "+extractDir.mkdirs());
        }
        File file=new File(path);
        String name=file.getName();
        // Strips only the last extension, and only when the dot is not the first character:
        // "clip.v1.mp4" becomes "clip.v1", while ".hidden" stays whole.
        if(name.indexOf(".")>0)
            name=name.substring(0,name.lastIndexOf("."));
        Log.d (TAG, "extractAudio: "+name);

        File newfile = new File(savePath+name+".mp3");

        // Reuse an earlier extraction of the same file instead of running ffmpeg again
        if (newfile.exists ())
        {
            savePath= newfile.getAbsolutePath();
            activityStart();
        }
        else
        {

            // From here savePath is the final MP3 path, which the rename in onSuccess and the
            // intent in activityStart both depend on.
            savePath=savePath+name+".mp3";
            // ffmpeg writes to a ".part" file that onSuccess renames to savePath, so a failed or
            // interrupted run leaves no file at savePath to be taken for a finished extraction.
            File f=new File(savePath+".part");
            if(!f.exists()){
                try {
                    Log.d(TAG, "extractAudio: --"+f.createNewFile());

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "extractAudio: "+path);
            Log.d(TAG, "extractAudio: "+savePath);

            // -y lets ffmpeg overwrite the empty .part file created above, -vn drops the video
            // stream, and the audio is re-encoded as 44.1 kHz stereo at 192 kbit/s; -f mp3 is
            // required because the .part extension gives ffmpeg no format to infer.
            String[] cmd = {"-y", "-i", path, "-vn", "-ar", "44100", "-ac", "2", "-b:a", "192k", "-f", "mp3", f.getPath()};
            ExecuteCommand(cmd);
        }

    }

    private void ExecuteCommand(String[] cmd)
    {
        try
        {

            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() { super.onStart();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The rename gives the finished MP3 its real name before the editor is opened
                    // on savePath.
                    new File(savePath+".part").renameTo(new File(savePath));

                    progressDialog.dismiss();
                    activityStart();
                }

                @Override
                public void onProgress(String s) {
                    super.onProgress(s);
                    // ffmpeg reports the processed position as "time=HH:mm:ss.SSS "
                    if (s.contains("time="))
                    {
                        s = s.substring(s.indexOf("time=") + 5);
                        s = s.substring(0, s.indexOf(" "));
                        long timeMillisec = timeToMillisec(s);
                        // Example: time=00:01:30.00 gives 90000 ms, and with a 180000 ms video the
                        // dialog shows 50.
                        int percent = (int) ((timeMillisec * 100) / videoDuration);
                        progressDialog.setProgress(percent);
                    }
                }

                @Override
                public void onFailure(String s) {
                    super.onFailure(s);
                    Log.d(TAG, "onFailure: "+s);
                    Toast.makeText(context, "File not supported", Toast.LENGTH_SHORT).show();

                    progressDialog.dismiss();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish follows both success and failure, so the dialog is dismissed
                    // whichever way the run ends.
                    progressDialog.dismiss();

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();

        }
    }

    /**
     * ffmpeg.execute needs this binary to be loaded; on failure the user is told extraction is
     * unsupported.
     */
    private void loadFFMpegBinary()
    {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {@Override
            public void onFailure() {
                Toast.makeText(context, "Video extraction is not supported", Toast.LENGTH_SHORT).show();

                progressDialog.dismiss();
            }
            });
        } catch (FFmpegNotSupportedException e) {
            Toast.makeText(context, "Video extraction is not supported", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }




    private void activityStart()
    {

        Intent intent = new Intent(context, RingdroidEditActivity.class);
        intent.putExtra("path",savePath);
        // NEW_TASK is required because context may not be an Activity, for example when an
        // application context is passed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("was_get_content_intent", true);
        context.startActivity(intent);
        progressDialog.dismiss();
    }


    /**
     * Parses the time as an offset from the epoch in UTC, so no local zone offset is added and the
     * result is the plain duration in milliseconds. A time that does not parse, such as ffmpeg's
     * "N/A", counts as 0.
     */
    private long timeToMillisec(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = df.parse("1970-01-01 " + time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }

}
