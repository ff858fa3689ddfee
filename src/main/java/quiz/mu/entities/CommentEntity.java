/*
 * Holds one comment with its author data; the avatar bitmap is not set by the constructor and
 * stays null until assigned elsewhere.
 */
package quiz.mu.entities;

import android.graphics.Bitmap;

public class CommentEntity {
    public String UID;
    public String comment;
    public String author;
    public String authorAvatarUrl;
    public Bitmap authorAvatar;

    public CommentEntity(String UId, String com, String auth, String avatar) {
        UID = UId;
        comment = com;
        author = auth;
        authorAvatarUrl = avatar;
    }
}
