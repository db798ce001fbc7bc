/*
 * Forwards upload progress to the parent listener and reports it to callback as a whole percent;
 * both modes behave the same.
 */
package app.upload;

import kotlin.jvm.functions.Function1;

public final class ProgressCallbackListener extends UploadTransferListener {
    public final int mode;
    public final Function1 callback;

    @Override
    public final void onProgressChanged(int id, long current, long total) {
        switch (mode) {
            case 0:
                super.onProgressChanged(id, current, total);
                // Float division then truncation: 512 of 2048 gives 25; a total of 0 gives 0 when
                // current is 0 and Integer.MAX_VALUE otherwise.
                this.callback.invoke(Integer.valueOf((int) (((float) current) / ((float) total) * 100)));
                return;
            default:
                super.onProgressChanged(id, current, total);
                this.callback.invoke(Integer.valueOf((int) (((float) current) / ((float) total) * 100)));
                return;
        }
    }

    public ProgressCallbackListener(kotlinx.coroutines.CompletableDeferred deferred, String str, Function1 function1, int i) {
        super(deferred, str);
        this.mode = i;
        this.callback = function1;
    }
}
