/*
 * Handler that, on message 0, starts the 3D face model list request for the held PhotoActivity and
 * ignores other codes.
 */
package com.talbedor.facebox;

import android.os.Handler;
import android.os.Message;

import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.net.ModelListTask;

final class PhotoModelHandler extends Handler {
    final PhotoActivity activity;

    PhotoModelHandler(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // The service name is written into the shared static FaceboxApp.headerInfo, so it
            // stays set for whatever reads that object next.
            FaceboxApp.headerInfo
                    .setServiceName("get3DFaceModelList");
            ApiRequests.buildHeaderJson(FaceboxApp.headerInfo);
            // The request body is built from the static FaceboxApp.modelIds list and handed to a
            // new ModelListTask as its only argument.
            String modelRequest = ApiRequests
                    .buildModelIdsRequest(FaceboxApp.modelIds);
            new ModelListTask(activity)
                    .execute(new String[] { modelRequest });
            break;

        default:
            break;
        }
    }
}
