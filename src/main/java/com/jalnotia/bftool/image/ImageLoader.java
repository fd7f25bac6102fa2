/*
 * load opens each listed id's asset, decodes it and stores it under that id; unload removes the
 * listed ids, and getImage fetches one by int. A missing asset stops loading with an
 * IllegalStateException that names the file.
 */
package com.jalnotia.bftool.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bf.smsgame.BFFAActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decodes the images of the assets, "<id>.png" or "<id>.jpg", into a map that the loader thread
 * and the frame loop share.
 */
public final class ImageLoader
{
    /**
     * The game area that every screen draws into and CanvasView posts.
     */
    public static Bitmap screenBitmap;
    private static final Map images = new ConcurrentHashMap();

    /**
     * Either list may be null.
     */
    public static void load(List pngIds, List jpgIds)
    {
        decode(pngIds, ".png");
        decode(jpgIds, ".jpg");
    }

    private static void decode(List ids, String suffix)
    {
        if (ids == null)
            return;
        for (Object id : ids)
        {
            try
            {
                InputStream in = BFFAActivity.instance.getAssets().open(id + suffix);
                // Stored under the list's own element, while getImage looks up an Integer, so ids
                // must be given as Integers to be found.
                images.put(id, BitmapFactory.decodeStream(in));
                in.close();
            }
            catch (IOException e)
            {
                throw new IllegalStateException("missing image " + id + suffix, e);
            }
        }
    }

    public static void unload(List pngIds, List jpgIds)
    {
        if (pngIds != null)
            images.keySet().removeAll(pngIds);
        if (jpgIds != null)
            images.keySet().removeAll(jpgIds);
    }

    public static Bitmap getImage(int id)
    {
        // An id never loaded, or already unloaded, gives null.
        return (Bitmap) images.get(Integer.valueOf(id));
    }
}
