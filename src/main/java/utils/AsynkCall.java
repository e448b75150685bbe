package utils;

import android.os.AsyncTask;

/**
 * predo on the calling thread, background on AsyncTask's worker, afterdo on the main thread. Calls
 * run one after another, in the order they were made.
 */
public class AsynkCall {

    public static void Execute(final Call call) {
        call.predo();
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                call.background();
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                call.afterdo();
            }
        };
        task.execute();
    }

    public interface Call {
        void predo();

        void background();

        void afterdo();
    }
}
