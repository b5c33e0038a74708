/*
 * Base Activity that runs a background task built by configTypeAsync, watches it from a polling
 * thread and, on timeout, moves on to a fresh attempt, optionally after asking the user. play()
 * builds one GenericAsync per allowed attempt and starts the first one. A watcher thread then
 * checks every 500 ms whether the task finished or ran past the timeout, and reports the outcome
 * on the UI thread through sucess or fail. Alongside, it keeps a lazily created ExtraData store
 * for typed values and an id-to-View map that the content helpers read and write through ViewMap.
 */
package tormeVo.UIThread;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import tormeVo.Asyncron.GenericAsync;
import tormeVo.Util.ExtraData;
import tormeVo.Util.ImageBmp;
import tormeVo.Util.RequestParameters;
import tormeVo.Util.ViewMap;

import java.util.HashMap;

abstract public class offUIImplementation extends Activity implements offUIInterface{

    /**
     * Created only on the first put call; every getter returns null while it is still null instead
     * of touching the store.
     */
    private ExtraData extraData;
    /**
     * Attempt list of the running play() chain; null until play() is first called, and the array
     * getAsyncs hands out.
     */
    private GenericAsync async[];
    /**
     * Rebuilt by configAsyncs on each play() call, one entry per allowed attempt.
     */
    private GenericAsync asyncs[];
    /**
     * Seconds allowed per attempt; 0 means the watcher never gives up on a task.
     */
    private int timeout=0;
    /**
     * Number of attempts; stays 1 unless a constructor receives a positive maxTry.
     */
    private int tentativas=1;
    private boolean askRetry=true;
    private String title="Fail";
    private String text="You want to try again?";
    private String positive="YES";
    private String negative="NO";
    /**
     * This initializer runs during construction, before any constructor body assigns timeout,
     * tentativas or context.
     */
    private GenericAsync typeAssyncron=configTypeAsync();
    private  Context context;

    public ExtraData getExtraData() {
        return extraData;
    }

    /**
     * Lazy creation shared by every put method, so storing any value first ensures the store
     * exists.
     */
    protected void activeExtraData(){
        if(extraData==null){
            extraData=new ExtraData();
        }

    }

    public void putExtraString(String key, String value){
        activeExtraData();
        extraData.putExtraString(key, value);
    }
    public String getExtraString(String key){
        return extraData==null?null:extraData.getExtraString(key);
    }

    public void putExtraInt(String key, Integer value){
        activeExtraData();
        extraData.putExtraInt(key, value);
    }

    public Integer getExtraInteger(String key){
        return extraData==null?null:extraData.getExtraInteger(key);
    }

    public void putExtraDouble(String key, Double value){
        activeExtraData();
        extraData.putExtraDouble(key, value);
    }
    public Double getExtraDouble(String key){
        return extraData==null?null:extraData.getExtraDouble(key);
    }

    public void putExtraLong(String key, Long value){
        activeExtraData();
        extraData.putExtraLong(key, value);
    }
    public Long getExtraLong(String key){
        return extraData==null?null:extraData.getExtraLong(key);
    }

    public void putExtraBoolean(String key, Boolean value){
        activeExtraData();
        extraData.putExtraBoolean(key, value);
    }

    public Boolean getExtraBoolean(String key){
        return extraData==null?null:extraData.getExtraBoolean(key);
    }
    
    public void putExtraFloat(String key, Float value){
        activeExtraData();
        extraData.putExtraFloat(key, value);   
    }
    public Float getExtraFloat(String key){
        return extraData==null?null:extraData.getExtraFloat(key);
    }

    public void putExtraImageBmp(String key, ImageBmp value){
        activeExtraData();
        extraData.putExtraImage(key, value);
    }
    public ImageBmp getExtraImageBmp(String key){
        return extraData==null?null:extraData.getExtraImageBmp(key);
    }

    public String getExtraBitmapBase64(String key) {
        return extraData==null?null:extraData.getExtraBitmapBase64(key);
    }

    public RequestParameters[] getRequestParameters() {
        return extraData==null?null:extraData.getExtraRequestParameters();
    }
    public void setRequestParameters(RequestParameters params[]){
       activeExtraData();
        extraData.setRequestParameters(params);
    }
    public void putExtraAlbumImageBmp(String key, ImageBmp value[]){
        activeExtraData();
        extraData.putExtraAlbumImageBmp(key, value);
    }
    public ImageBmp[] getExtraAlbumImageBmp(String key){
        return extraData==null?null:extraData.getExtraAlbumImageBmp(key);
    }

    protected void configAsyncs(){
        // Each attempt gets its own object from configTypeAsync, since the watcher finds the
        // timed-out attempt by equals and then starts the entry at the next index.
        asyncs =new GenericAsync[tentativas];
        for(int i=0;i<tentativas;i++){
            asyncs[i]=configTypeAsync();
        }
    }

    private offUIImplementation(){
    }

    /**
     * build configurations abou retry and timeow fail
     * @param timeOutWait (seconds)=time of running process, 0=no limit
     * @param maxTry num of try
     * @param askRetry ask the user if want to try again
     */
    public offUIImplementation(int timeOutWait, int maxTry, boolean askRetry, Context context){
        // Non-positive values leave the defaults, so 0 or -1 means no timeout and a single
        // attempt.
        if(timeOutWait>0)timeout=timeOutWait;
        if(maxTry>0)tentativas=maxTry;
        this.askRetry=askRetry;
        this.context=context;
    }

    /**
     *
     * @param timeOutWait (seconds)=time of running process, 0=no limit
     */
    public offUIImplementation(int timeOutWait, int maxTry, boolean askRetry, HashMap<Integer, View> views, Context context){
        if(timeOutWait>0)timeout=timeOutWait;
        if(maxTry>0)tentativas=maxTry;
        this.askRetry=askRetry;
        this.views=views;
        this.context=context;
    }

    /**
     * Keeps the defaults: no timeout, one attempt, and askRetry true.
     */
    public offUIImplementation(HashMap<Integer, View> views, Context context){
        this.views=views;
        this.context=context;
    }

    public Context getContext(){
        return context;
    }

    /**
     * custom the retry configurations
     */
    public void configRetry(String title,String text,String positive,String negative){
        // Only the texts shown by retry change; how many attempts run and whether to ask stay as
        // the constructor set them.
        this.title=title;
        this.text=text;
        this.positive=positive;
        this.negative=negative;
    }

    public HashMap<Integer, View> getViews() {
        return views;
    }

    /**
     * Id-to-View map from the constructor; the content helpers only pass it on to ViewMap.
     */
    private HashMap<Integer,View> views;

    public void setContentTextView(int id, String text){
        ViewMap.setContentTextView(views,id,text);
    }
    public String getContentTextView(int id){
       return ViewMap.getContentTextView(views,id);
    }

    public void setContentEditText(int id, String text){
        ViewMap.setContentEditText(views,id,text);
    }
    public String getContentEditText(int id){
        return ViewMap.getContentEditText(views,id);
    }

    public void setContentImageView(int id, int resource){
        ViewMap.setContentImageView(views,context,id,resource);
    }

    public void setContentImageView(int id, Bitmap value){
        ViewMap.setContentImageView(views,id,value);
    }
    public void setContentImageView(int id, ImageBmp value){
        ViewMap.setContentImageView(views,id,value);
    }

    public void setVisibility(int id, boolean visibility){
        ViewMap.setVisibility(views, id, visibility);
    }

    public boolean getVisibility(int id){
        return  ViewMap.getVisibility(views, id);
    }
    
    public void setProgress(int viewProgressBar, int progress){
        ViewMap.setProgress(views,viewProgressBar,progress);   
    }
    public int getProgress(int idView){
        return ViewMap.getProgress(views,idView);
    }
    /**
     * Returns null until play() has been called.
     */
    public GenericAsync[] getAsyncs() {
        return async;
    }

    // time counts 500 ms ticks, so time/2 is the elapsed seconds
    protected boolean timeoutFailed(int time){
        // Example: with timeout 5 this is false through tick 11 (11/2=5) and true at tick 12, so
        // an attempt is abandoned after about 6 seconds, not 5.
        return timeout==0?false:(timeout<time/2);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void play(final GenericAsync assyncron){
        // From Honeycomb on, executeOnExecutor puts the task on the thread pool, so a new attempt
        // is not queued behind a timed-out one as with the serial default executor; older versions
        // fall back to execute.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            assyncron.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            assyncron.execute("");
        }
        // Watcher thread; its polling blocks only itself, never the UI thread.
        new Thread(){

            @Override
            public void run() {
                int timeRun = 0;
                while ((!assyncron.isFineshed()) && (!timeoutFailed(timeRun))){
                    try {
                        // Half-second ticks are the unit timeoutFailed expects.
                        Thread.sleep(500);
                        timeRun++;
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the tick is not counted and polling carries
                        // on.
                        e.printStackTrace();
                    }
                }
                // The callbacks and any retry dialog run on the UI thread, so the result is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A finished task is reported as a success even if the timeout was reached
                        // on the same tick.
                        if(assyncron.isFineshed()){
                            sucess(assyncron);
                        }else {
                            // On timeout the task is not cancelled; fail is reported and the next
                            // attempt, if any, is started.
                            fail(assyncron);
                            for(int i=0;i<async.length;i++){
                                if(async[i].equals(assyncron)){
                                    // The last attempt has no successor, so a timeout there ends
                                    // the chain right after fail.
                                    if(i<async.length-1){
                                        if(askRetry)retry(async[i+1]);
                                        else{
                                            play(async[i+1]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }.start();

    }

    public void play() {
        // Fresh attempt objects on every call, so calling play() again starts a whole new chain of
        // tentativas attempts.
        configAsyncs();
        async = asyncs;
        // Only the first attempt starts here; later ones are started by the watcher after a
        // timeout.
        play(async[0]);
    }

    protected void retry( final GenericAsync assyncron){
        // The dialog is built on the stored context, not on this Activity.
        AlertDialog.Builder adb=new AlertDialog.Builder(context);
        adb.setTitle(title);
        adb.setMessage(text);
        adb.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes starts the next attempt, which gets its own watcher thread and timeout.
                play(assyncron);
            }
        });
        // No leaves the chain stopped, with no further attempt and no extra callback.
        adb.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        adb.create().show();
    }

}
