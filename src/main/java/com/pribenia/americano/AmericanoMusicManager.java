/*
 * Serves a Unity game's music data from the app's external cache folder. AmericanoInitMusicManager
 * picks a list name from the device language, sets the cached list path and asks
 * AmericanoFirebaseManager to download that list. Most load methods first copy a bundled asset
 * into the cache, then read the cached file (DES-decrypting lists and configs) and fall back to a
 * storage download when the file is missing or empty. Results and failures go back to Unity as
 * string messages through AmericanoSendToUnityMessage. AmericanoInitMusicManager must run first,
 * because every other method uses the context and names it stores in this singleton.
 */
package com.pribenia.americano;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AmericanoMusicManager{
    public static AmericanoMusicManager instance;
    /**
     * Full path of the cached list file, set in AmericanoInitMusicManager; it stays null until
     * that call.
     */
    private String Americano_musicPath;
    /**
     * Base name of the list, chosen from the device language; it is also the storage name passed
     * to every list download.
     */
    private String Americano_musiclistName;

    private Context Americano_mContext;

    /**
     * Creates the shared instance lazily on the first call and then returns the same object each
     * time.
     */
    public static AmericanoMusicManager instance()
    {
        if (instance == null) instance = new AmericanoMusicManager();
        return instance;
    }
    /**
     * Example: language "es" gives "music_list_es" and the path
     * <externalCache>/music_list_es.json; any language other than "pt" or "es" falls back to the
     * "en" list.
     */
    public void AmericanoInitMusicManager(Context context){
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if(language.equals("pt")){
            Americano_musiclistName = "music_list_pt";
        }else if (language.equals("es")){
            Americano_musiclistName = "music_list_es";
        }else {
            Americano_musiclistName = "music_list_en";
        }
        Americano_mContext = context;
        Americano_musicPath = new File(Americano_mContext.getExternalCacheDir(),Americano_musiclistName + ".json").getPath();
        // Storage is initialised before the download request made by the next call.
        AmericanoFirebaseManager.instance().AmericanoInitFirebaseStorage(context);
        AmericanoUpdateMusicList();
    }
    /**
     * Requests the list download and ignores success; only a failure triggers a second request
     * through AmericanoRecallMusicList, which is the one that reports to Unity.
     */
    public void AmericanoUpdateMusicList(){
        AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(true,0,Americano_musiclistName,"json",new AmericanoFirebaseManager.StorageLoadListener(){
            @Override
            public void onLoadSuccess(String path) {

            }
            @Override
            public void onLoadFailure(String errorMsg) {
                AmericanoRecallMusicList();
            }
        });
    }

    /**
     * Repeats the same download, but on success reads and decrypts the file at Americano_musicPath
     * and posts it to Unity; a download failure posts AmericanoGetMusicListFailure.
     */
    public void AmericanoRecallMusicList(){
        AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(true,0,Americano_musiclistName,"json",new AmericanoFirebaseManager.StorageLoadListener(){
            @Override
            public void onLoadSuccess(String path) {
                // The path handed to this callback is not used; the file is always read from
                // Americano_musicPath.
                String table = AmericanoLoadDesJSONFromAsset(Americano_musicPath);
                // A missing or unreadable file gives null here, because decrypt passes null
                // through, so null and "" are both reported as a failure.
                if(table == null || table.equals("")){
                    AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetMusicListFailure");
                    return;
                }
                AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoOnMusicListData", table);
            }

            @Override
            public void onLoadFailure(String errorMsg) {
                AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetMusicListFailure");
            }
        });

    }
    /**
     * Posts the cached list; when it is missing or empty, or reading it throws, the list is
     * downloaded again and posted from there.
     */
    public void AmericanoLoadAndPostMusicList(){
        try {
            String table = AmericanoLoadDesJSONFromAsset(Americano_musicPath);
            if(table == null || table.equals("")){
                AmericanoRecallMusicList();
                return;
            }
            AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoOnMusicListData", table);
        }catch (Exception e){
            AmericanoRecallMusicList();
        }
    }

    /**
     * Logs the message, then finds com.unity3d.player.UnityPlayer by reflection and calls its
     * static UnitySendMessage(obj, method, param). Any exception, including the class not being
     * found, is swallowed and nothing is sent.
     */
    public void AmericanoSendToUnityMessage(String obj,String method,String param){
        try{
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager","==="+obj+"===" + method +"==="+param);
            Class<?> clz = Class.forName("com.unity3d.player.UnityPlayer");
            Method sendMessage = clz.getMethod("UnitySendMessage",String.class,String.class,String.class);
            sendMessage.invoke(null,obj,method,param);
        }catch (Exception e){
        }

    }
    /**
     * Returns the cover's cache path only when a non-empty .png exists right after the asset copy.
     * Otherwise it starts a download whose callbacks do nothing and returns "", so the caller has
     * to ask again later to get the path.
     */
    public String AmericanoLoadAndPostMusicCover(String path){
        try {
            AmericanoCopyAssetGetFilePath(path+ ".png");
            File fileCover = new File(Americano_mContext.getExternalCacheDir(), path + ".png");
            if(!fileCover.exists() || AmericanoGetFileSize(fileCover) <= 0){
                // The same "" is returned when any step throws.
                AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false,3,path,"png",new AmericanoFirebaseManager.StorageLoadListener(){
                    @Override
                    public void onLoadSuccess(String pathStr){
                    }
                    @Override
                    public void onLoadFailure(String errorMsg){}
                });

            }else{
                return fileCover.getPath();
            }
        }catch (Exception e){
        }
        return "";
    }

    /**
     * Deletes any cached .ogg first so the download starts from no local copy; unlike
     * AmericanoLoadAndPostMusicPath it skips both the asset copy and the cache check.
     */
    public void AmericanoRetryLoadAndPostMusicPath(String path){
        try {
            File fileMusic = new File(Americano_mContext.getExternalCacheDir(), path + ".ogg");
            if(fileMusic.exists()){
                fileMusic.delete();
            }
            AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false,1,path,"ogg",new AmericanoFirebaseManager.StorageLoadListener(){
                @Override
                public void onLoadSuccess(String pathStr){
                    try {
                        AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoOnMusicPathData",pathStr);
                    }catch (Exception e){
                        AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetMusicPathFailure");
                    }

                }
                @Override
                public void onLoadFailure(String errorMsg){
                    AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetMusicPathFailure");
                }
            });
        }catch (Exception e){
            AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetMusicPathFailure");
        }
    }

    /**
     * Copies the bundled config asset, then posts the decrypted cached file if it is non-empty;
     * otherwise it downloads the config and decrypts the file at the returned path.
     */
    public void AmericanoLoadAndPostMusicConfig(String path){
        try {
            AmericanoCopyAssetGetFilePath(path + ".json");
            File fileConf = new File(Americano_mContext.getExternalCacheDir(), path + ".json");
            if(fileConf.exists() && AmericanoGetFileSize(fileConf) > 0){
                try {
                    String table = AmericanoLoadDesJSONFromAsset(fileConf.getPath());
                    // A null result is posted as empty data with AmericanoOnMusicConfigData rather
                    // than as a failure.
                    if(table == null)table = "";
                    AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoOnMusicConfigData",table);
                }catch (Exception e){
                    AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetTableFailure");
                }
            }else{
                // The integer argument differs by kind of file in this class: 0 for lists and
                // tables, 1 for .ogg, 2 for config .json and 3 for covers.
                AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false,2,path,"json",new AmericanoFirebaseManager.StorageLoadListener(){
                    @Override
                    public void onLoadSuccess(String pathStr){
                        try {
                            String table = AmericanoLoadDesJSONFromAsset(pathStr);
                            if(table == null)table = "";
                            AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoOnMusicConfigData",table);
                        }catch (Exception e){
                            AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetTableFailure");
                        }
                    }
                    @Override
                    public void onLoadFailure(String errorMsg){
                        AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetTableFailure");
                    }
                });

            }
        }catch (Exception e){
            AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetTableFailure");
        }
    }

    /**
     * Posts the cached .ogg path when that file is non-empty after the asset copy; otherwise it
     * posts the path returned by a download. Every failure is reported as
     * AmericanoGetMusicPathFailure.
     */
    public void AmericanoLoadAndPostMusicPath(String path){
        try {
            AmericanoCopyAssetGetFilePath(path+ ".ogg");
            File fileMusic = new File(Americano_mContext.getExternalCacheDir(), path + ".ogg");
            if(fileMusic.exists() && AmericanoGetFileSize(fileMusic) > 0){
                try {
                    AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoOnMusicPathData",fileMusic.getPath());
                }catch (Exception e){
                    AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetMusicPathFailure");
                }
            }else{
                AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false,1,path,"ogg",new AmericanoFirebaseManager.StorageLoadListener(){
                    @Override
                    public void onLoadSuccess(String pathStr){
                        try {
                            AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoOnMusicPathData",pathStr);
                        }catch (Exception e){
                            AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetMusicPathFailure");
                        }
                    }
                    @Override
                    public void onLoadFailure(String errorMsg){
                        AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetMusicPathFailure");
                    }
                });

            }
        }catch (Exception e){
            AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetMusicPathFailure");
        }
    }

    /**
     * Picks the Unity method by the first substring that matches, in this order. For example,
     * "skin_note" contains "note", so it maps to AmericanoOnNoteDataCallback before "skin" is
     * checked. A name that matches none is returned unchanged and used as the method name itself.
     */
    private String AmericanoGetTableCallback(String tablename){
        if(tablename.contains("background")){
            return "AmericanoOnBackgroundDataCallback";
        }else if(tablename.contains("note")){
            return "AmericanoOnNoteDataCallback";
        }else if(tablename.contains("skin")){
            return "AmericanoOnSkinDataCallback";
        }else if(tablename.contains("game_config")){
            return "AmericanoOnGameConfigDataCallback";
        }else if(tablename.contains("actor")){
            return "AmericanoOnActorDataCallback";
        }
        return tablename;
    }

    /**
     * Reads plain JSON without decrypting it and does no asset copy, so only a cached file or a
     * download can supply the table.
     */
    public void AmericanoLoadAndPostResource(String path){
        try {
            File fileResource = new File(Americano_mContext.getExternalCacheDir(), path + ".json");
            if(fileResource.exists() && AmericanoGetFileSize(fileResource) > 0){
                try {
                    String table = AmericanoLoadJSONFromAsset(fileResource.getPath());
                    AmericanoSendToUnityMessage("AmericanoMusicManager",AmericanoGetTableCallback(path),table);
                }catch (Exception e){
                    AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetTableFailure");
                }
            }else{
                AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(true,0,path,"json",new AmericanoFirebaseManager.StorageLoadListener(){
                    @Override
                    public void onLoadSuccess(String pathStr){
                        try {
                            String table = AmericanoLoadJSONFromAsset(pathStr);
                            // Here the callback name is taken from pathStr, the returned path, so
                            // the substring match runs over that whole path string rather than the
                            // table name.
                            AmericanoSendToUnityMessage("AmericanoMusicManager",AmericanoGetTableCallback(pathStr),table);
                        }catch (Exception e){
                            AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetTableFailure");
                        }
                    }
                    @Override
                    public void onLoadFailure(String errorMsg){
                        AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetTableFailure");
                    }
                });
            }
        }catch (Exception e){
            AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetTableFailure");
        }
    }

    /**
     * Fetches the remote "game_config" JSON and passes only a success listener.
     */
    public void AmericanoLoadFirebaseRemoteConfig(){
        AmericanoFirebaseManager.instance().AmericanoFetchFirebaseRemoteJson(Americano_mContext,"game_config", new AmericanoFirebaseManager.ConfigLoadListener(){
            @Override
            public void onLoadSuccess(String json){
                try {
                    AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager","loadFirebaseRemoteConfig:" + json);
                    // The JSON must hold an "ab_test" string; a parse error, a missing key or a
                    // failed package lookup posts AmericanoGetRemoteConfigFailure instead of the
                    // data.
                    JSONObject jo = toJsonObject(json);
                    String param = jo.getString("ab_test");
                    String versionName = Americano_mContext.getPackageManager().getPackageInfo(Americano_mContext.getPackageName(), 0).versionName;
                    // Example: versionName "1.2" with ab_test "b" sets the user property
                    // ChannelTest to "1.2_b".
                    AmericanoFirebaseManager.instance().AmericanoLogFirebaseUserProperty("ChannelTest",versionName + "_" + param);
                    AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoOnRemoteConfigData",json);
                }catch (Exception e){
                    AmericanoSendToUnityMessage("AmericanoMusicManager","AmericanoCallBackFailure","AmericanoGetRemoteConfigFailure");
                }
            }
        });
    }

    public static JSONObject toJsonObject(String data) throws JSONException {
        return new JSONObject(data);
    }

    /**
     * Reads the file into one buffer sized by available() and decodes it with the platform default
     * charset. It returns null when opening or reading fails.
     */
    public String AmericanoLoadJSONFromAsset(String path) {
        String jsonStr = null;
        try {
            FileInputStream is = new FileInputStream(path);

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            jsonStr = new String(buffer);
            is.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Reads the file the same way, then decrypts the text with a fixed key.
     */
    public String AmericanoLoadDesJSONFromAsset(String path) {
        String jsonStr = null;
        try {
            try {
                FileInputStream is = new FileInputStream(path);

                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                jsonStr = new String(buffer);
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // A null text stays null; if decryption throws inside decrypt, the text read from the
            // file comes back unchanged.
            jsonStr = decrypt("19940724",jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Builds a DES key from the UTF-8 bytes of the given string; DESKeySpec takes the first 8
     * bytes.
     */
    private static Key generateKey(String key)throws Exception {
        DESKeySpec dks = new DESKeySpec(key.getBytes("utf-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(dks);
    }
    /**
     * Expects Base64 text holding DES/CBC/PKCS5Padding ciphertext; the IV is built from the same
     * constant text that AmericanoLoadDesJSONFromAsset passes as the key.
     */
    public static String decrypt(String key, String str) {
        // A null key or one shorter than 8 characters throws, because DESKeySpec needs at least 8
        // bytes.
        if(key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }

        if (str == null) {
            return null;
        }

        try {
            Key deskey = generateKey(key);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("19940724".getBytes("utf-8"));
            cipher.init(Cipher.DECRYPT_MODE, deskey, iv);

            // real decrypt operation
            byte[] buffer = cipher.doFinal(Base64.decode(str.getBytes("utf-8"), Base64.DEFAULT));
            return new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            // On any decoding or decryption error the input is returned as it was, so callers
            // cannot tell plain text from decrypted text.
            return str;
        }
    }

    /**
     * Copies the bundled asset with this name into the external cache unless a cached file of more
     * than 5 bytes already exists.
     */
    private void AmericanoCopyAssetGetFilePath(String name){
        try {
            File filePath = Americano_mContext.getExternalCacheDir();
            if(!filePath.exists())
            {
                filePath.mkdirs();
            }
            File file=new File(filePath, name);
            if(!file.exists()) {
                // The file is created empty before the asset is opened. If no such asset exists,
                // open throws an IOException that is caught, and the file is left at size 0, so
                // the callers then choose a download.
                file.createNewFile();
            }else if(file.length() > 5){
                return;
            }

            try (InputStream is = Americano_mContext.getAssets().open(name);
                 FileOutputStream fos=new FileOutputStream(file)) {
                byte[] buffer=new byte[1024];
                int len=-1;
                while((len=is.read(buffer))!=-1){
                    fos.write(buffer,0,len);
                }
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Measures the size with available() on a new stream; a file that does not exist gives 0.
     */
    private static long AmericanoGetFileSize(File file)throws Exception{
        long size=0;
        if(file.exists()){
            FileInputStream fis=new FileInputStream(file);
            size=fis.available();
            fis.close();
        }
        return size;
    }
}
