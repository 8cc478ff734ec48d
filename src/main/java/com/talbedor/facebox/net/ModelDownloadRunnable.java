/*
 * Downloads one generated model file into the storage root on its own thread and, if the download
 * succeeds, records the model with a default outfit. The recording steps run while holding the
 * owning ModelListTask's lock. This matters because every runnable of that task fills the shared
 * owner.loadInfo field before copying it into a database row. The owner's handler then carries the
 * model name to the listener.
 */
package com.talbedor.facebox.net;

import android.os.Message;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.ModleLoadInfo;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.io.IOException;

final class ModelDownloadRunnable implements Runnable
{
    ModelDownloadRunnable(ModelListTask modellisttask, String modelUrl, String fullName, String gender)
    {
        this.owner = modellisttask;
        this.url = modelUrl;
        this.fullName = fullName;
        this.gender = gender;
    }
    final ModelListTask owner;
    private final String url;
    private final String fullName;
    private final String gender;

    private static boolean isInsideRootDir(String name)
    {
        if (name == null)
            return false;
        try
        {
            File base = new File(StoragePaths.ROOT_DIR).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator))
                basePath = basePath + File.separator;
            return target.getPath().startsWith(basePath);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public final void run()
    {
        // A name that would resolve outside the storage root stops the runnable before any
        // download or database write.
        if (!isInsideRootDir(fullName))
            return;
        // Only a return code of 0 from downloadFile goes on; any other code leaves no record and
        // sends no message.
        if( new FileDownloader(owner.activity).downloadFile(url, StoragePaths.ROOT_DIR, fullName, "") == 0)
        synchronized (owner)
        {
            
            owner.loadInfo = new ModleLoadInfo();
            // Gender "f" gets the female outfit; any other value, including an unexpected one,
            // gets the male outfit.
            if(gender.equals("f"))
            {

            owner.loadInfo.setHairstyle("female_hairstyle_13.unity3d");

            owner.loadInfo.setShoe("female_shoe_2.unity3d");

            owner.loadInfo.setCoat("female_coat_weiyi_1.unity3d");

            owner.loadInfo.setTrousers("female_trousers_reku_1.unity3d");
            
            }else{
                owner.loadInfo.setHairstyle("male_hairstyle_5.unity3d");

                owner.loadInfo.setCoat("male_coat_xizhuang_1.unity3d");


                owner.loadInfo.setTrousers("male_trousers_niuzaiku_2.unity3d");


                owner.loadInfo.setShoe("male_shoe_5.unity3d");

            }


            owner.loadInfo.setModuleName(fullName);
            owner.loadInfo.setGender(gender);
            owner.loadInfo.setStatus("1");
            owner.loadInfo.setTitle("长按改名");
            //半身像和默认模型
            owner.loadInfo.setImageFullName(FaceboxApp.imageFullName);
            owner.loadInfo.setModuleName(fullName);
            owner.loadInfo.setScreenImagePath(FaceboxApp.savedImagePath);
            
            // The stored name is the text before the first dot, so "abc.unity3d" gives "abc"; a
            // name with no dot makes indexOf return -1 and substring throw. This local also
            // shadows the fullName field for the rest of the block.
            final String fullName = owner.loadInfo.getModuleName().substring(0, owner.loadInfo.getModuleName().indexOf("."));
            DBModleInfo dbModelInfo = new DBModleInfo();
            dbModelInfo.setCoat(owner.loadInfo.getCoat());
            dbModelInfo.setTrousers(owner.loadInfo.getTrousers());
            // Suit and eyeglasses are never set above, so they carry whatever ModleLoadInfo holds
            // by default.
            dbModelInfo.setSuit(owner.loadInfo.getSuit());
            dbModelInfo.setShoe(owner.loadInfo.getShoe());
            dbModelInfo.setEyeglasses(owner.loadInfo.getEyeglasses());
            dbModelInfo.setGender(owner.loadInfo.getGender());
            dbModelInfo.setHairStyle(owner.loadInfo.getHairstyle());
            dbModelInfo.setFullName(fullName);
            dbModelInfo.setScreenshotsImageFile(owner.loadInfo.getScreenImagePath());
            dbModelInfo.setUpdateTime(System.currentTimeMillis());
            dbModelInfo.setStatus(owner.loadInfo.getStatus());
            dbModelInfo.setTitle(owner.loadInfo.getTitle());
            dbModelInfo.setImgFullName(owner.loadInfo.getImageFullName());
            dbModelInfo.setScreenshotsImageFile(owner.loadInfo.getScreenImagePath());
            
            // A message goes out only when insertModel returns non-zero; the handler delivers it
            // on the looper it was created on, not on this worker thread.
            if(owner.dao.insertModel(dbModelInfo) != 0L){
                Message message = new Message();
                message.obj = fullName;
                owner.handler.sendMessage(message);
            }
        }
    }
}
