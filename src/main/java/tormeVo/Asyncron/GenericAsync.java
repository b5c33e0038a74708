package tormeVo.Asyncron;

import android.os.AsyncTask;

/**
 * The task that an offUIImplementation runs. The caller extends it with its own doInBackground;
 * a subclass that overrides onPostExecute calls super so that isFineshed() turns true.
 */
public abstract class GenericAsync extends AsyncTask<String, Object, Object> {

    private volatile boolean fineshed = false;

    public boolean isFineshed() {
        return fineshed;
    }

    @Override
    protected void onPostExecute(Object result) {
        fineshed = true;
    }
}
