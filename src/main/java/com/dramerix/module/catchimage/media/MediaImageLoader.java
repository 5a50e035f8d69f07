/*
 * Keeps an in-memory mirror of the device's external image store and reports changes to it grouped
 * by parent directory. LoaderManager calls onCreateLoader for a cursor over MediaStore images.
 * Then onLoadFinished turns each row into an Image and passes the full list to syncImages, which
 * diffs it against the previous snapshot. Removed and added images are pushed through
 * removeImagesFromFolders and addImagesToFolders, which update the folder map and send
 * FolderListener events. Images whose directory equals the folder chosen with setCurrentFolder are
 * also sent to ImageListener, and each listener method is called only with a non-empty list.
 */
package com.dramerix.module.catchimage.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.dramerix.module.catchimage.media.bean.Image;
import com.dramerix.module.catchimage.media.bean.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaImageLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Column order is relied on: onLoadFinished reads each field by index 0 to 5, and index 2
     * (DATE_ADDED) is the sort column.
     */
    private final static String[] PROJECTION = {
            MediaStore.Images.Media.DATA,              //绝对路径
            MediaStore.Images.Media.DISPLAY_NAME,      //图片名

            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.MINI_THUMB_MAGIC,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,       //文件夹名
    };

    /**
     * Snapshot of the last synced result; each new load is diffed against it, so it is changed
     * only inside syncImages.
     */
    private final List<Image> images = new ArrayList<>();      //中间变量，用于第一次回填。
    /**
     * Folders keyed by the lower-cased absolute path of each image's parent directory, so
     * directories differing only in letter case share one entry.
     */
    private final Map<String, ImageFolder> folders = new android.support.v4.util.ArrayMap<>();
    private Context context;
    private ImageListener imageListener;
    private FolderListener folderListener;

    /**
     * Lower-cased like the map keys; it starts empty, so until setCurrentFolder is called, changes
     * are reported only through FolderListener.
     */
    private String currentFolderPath;

    public MediaImageLoader(Context context, ImageListener imageListener, FolderListener folderListener) {
        this.context = context;
        this.imageListener = imageListener;
        this.folderListener = folderListener;
        this.currentFolderPath = "";
    }


    private void addImagesToFolders(List<Image> images) {
        List<ImageFolder> added = new ArrayList<>();
        List<ImageFolder> modify = new ArrayList<>();
        List<Image> currentImages = new ArrayList<>();

        for (Image image : images) {
            File file = new File(image.getPath());
            File folder = file.getParentFile();
            String key = folder.getAbsolutePath().toLowerCase();

            if (folders.containsKey(key)) {
                ImageFolder imageFolder = folders.get(key);
                imageFolder.getImages().add(image); // modifed
                // A folder created earlier in this same batch is reported only as added, and no
                // folder is listed more than once.
                if (!added.contains(imageFolder) && !modify.contains(imageFolder))
                    modify.add(imageFolder);
            } else {
                ImageFolder imageFolder = new ImageFolder();
                imageFolder.setName(folder.getName());
                imageFolder.setPath(folder.getAbsolutePath());
                // The first image seen for a new directory becomes its album picture; on the first
                // load, with rows sorted newest first, that is the directory's newest image.
                imageFolder.setAlbumPath(image.getPath());
                imageFolder.getImages().add(image);
                folders.put(key, imageFolder);
                added.add(imageFolder);
            }

            if (this.currentFolderPath.equals(key)) {
                currentImages.add(image);
            }
        }

        // Events go out as added folders, then changed folders, then new images of the current
        // folder.
        dispatchFoldersAdded(added);
        dispatchFoldersChanged(modify);
        dispatchCurrentFolderImagesAdded(currentImages);
    }

    private void removeImagesFromFolders(List<Image> images) {
        List<ImageFolder> modify = new ArrayList<>();
        List<ImageFolder> removed = new ArrayList<>();
        List<Image> currentImages = new ArrayList<>();

        for (Image image : images) {
            File file = new File(image.getPath());
            File folder = file.getParentFile();
            String key = folder.getAbsolutePath().toLowerCase();
            if (folders.containsKey(key)) {
                ImageFolder imageFolder = folders.get(key);
                List<Image> folderImages = imageFolder.getImages();
                // Images not held by their folder are skipped for folder updates, but if the
                // directory is the current one they are still reported as removed images.
                if (folderImages.contains(image)) {
                    folderImages.remove(image);  //modify the images
                    // An emptied folder is dropped from the map and reported as removed instead of
                    // changed.
                    if (folderImages.size() == 0) {
                        folders.remove(key);   //clear
                        removed.add(imageFolder);
                    } else {
                        // The album picture is gone: the folder's first remaining image takes its place.
                        if (image.getPath().equals(imageFolder.getAlbumPath()))
                            imageFolder.setAlbumPath(folderImages.get(0).getPath());
                        if (!modify.contains(imageFolder))
                            modify.add(imageFolder);
                    }
                }
            }

            if (this.currentFolderPath.equals(key))
                currentImages.add(image);
        }

        dispatchFoldersChanged(modify);
        dispatchFoldersRemoved(removed);
        dispatchCurrentFolderImagesRemoved(currentImages);
    }

    private void syncImages(List<Image> newImages) {
        // First fill: the whole list is copied and grouped, and the diff below then finds nothing
        // because every new image is already in the snapshot.
        if (images.size() == 0) {
            images.addAll(newImages);
            addImagesToFolders(images);
        }

        if (newImages.size() == 0) {
            //移除所有
            removeImagesFromFolders(images);
            images.clear();
        } else {
            {
                // Removals are handled before additions. For example, a snapshot {A, B, C} and a
                // new list {B, C, D} give removed [A], then added [D].
                List<Image> removed = new ArrayList<>(); //先找出删除的
                for (Image image : images) {
                    if (!newImages.contains(image))
                        removed.add(image);
                }
                if (removed.size() > 0) {
                    // 有已删除的，进行清除
                    images.removeAll(removed);
                    removeImagesFromFolders(removed);
                }
            }

            {
                List<Image> added = new ArrayList<>();
                for (Image image : newImages) {
                    if (!images.contains(image)) {
                        added.add(image);
                    }
                }
                if (added.size() > 0) {
                    // 有新增的，进行添加
                    images.addAll(added);
                    addImagesToFolders(added);
                }
            }
        }
    }


    private void dispatchFoldersAdded(List<ImageFolder> folders) {
        // Empty lists are dropped here so listeners never get a call with nothing in it; the other
        // dispatch methods follow the same rule.
        if (folders.size() == 0)
            return;
        this.folderListener.onFoldersAdded(folders);
    }

    private void dispatchFoldersRemoved(List<ImageFolder> folders) {
        if (folders.size() == 0)
            return;
        this.folderListener.onFoldersRemoved(folders);
    }

    private void dispatchFoldersChanged(List<ImageFolder> folders) {
        if (folders.size() == 0)
            return;
        this.folderListener.onFoldersChanged(folders);
    }

    private void dispatchCurrentFolderImagesAdded(List<Image> images) {
        if (images.size() == 0)
            return;
        this.imageListener.onImagesAdded(images);
    }

    private void dispatchCurrentFolderImagesRemoved(List<Image> images) {
        if (images.size() == 0)
            return;
        this.imageListener.onImagesRemoved(images);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection, so every external image row is returned, newest DATE_ADDED first; id and
        // args are not used.
        return new CursorLoader(this.context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, PROJECTION[2] + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor leaves the snapshot and folders untouched, whereas an empty cursor reaches
        // syncImages and removes everything.
        if (data == null)
            return;

        ArrayList<Image> images = new ArrayList<>();
        if (data.getCount() > 0) {
            data.moveToFirst();
            do {
                String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[0]));
                String name = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                long dateTime = data.getLong(data.getColumnIndexOrThrow(PROJECTION[2]));
                int id = data.getInt(data.getColumnIndexOrThrow(PROJECTION[3]));
                String albumPath = data.getString(data.getColumnIndexOrThrow(PROJECTION[4]));
                String folderName = data.getString(data.getColumnIndexOrThrow(PROJECTION[5]));
                Image image = new Image();
                image.setPath(path);
                image.setName(name);
                image.setDate(dateTime);
                image.setId(id);
                image.setThumbPath(albumPath);
                image.setFolderName(folderName);
                images.add(image);
            } while (data.moveToNext());
        }

        syncImages(images);
    }

    public void setCurrentFolder(ImageFolder folder) {
        // Lower-cased to match the folder map keys; it affects only later syncs, and images
        // already loaded are not re-sent.
        this.currentFolderPath = folder.getPath().toLowerCase();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public interface ImageListener {
        void onImagesAdded(List<Image> images);

        void onImagesRemoved(List<Image> images);
    }

    public interface FolderListener {
        void onFoldersAdded(List<ImageFolder> folders);

        void onFoldersRemoved(List<ImageFolder> folders);

        void onFoldersChanged(List<ImageFolder> folders);
    }
}
