package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

/** Stand-in for Firebase Storage's download task; see StorageReference. */
public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask(Exception exception) {
        super(exception);
    }

    public class TaskSnapshot {
    }
}
