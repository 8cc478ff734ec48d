/*
 * Receives model names posted by ModelDownloadRunnable and passes each one to the owning task's
 * listener through onGenerateFinished; when there is no listener, the message is dropped.
 */
package com.talbedor.facebox.net;

import android.os.Handler;
import android.os.Message;

final class ModelResultHandler extends Handler
{
    ModelResultHandler(ModelListTask modellisttask)
    {
        this.owner = modellisttask;
    }

    final ModelListTask owner;

    public final void handleMessage(Message message)
    {
        String modelName = message.obj.toString();
        if(owner.listener != null)
            owner.listener.onGenerateFinished(modelName);
    }
}
