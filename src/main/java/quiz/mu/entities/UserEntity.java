/*
 * Holds a user's id, name, university and image path. The no-argument constructor leaves every
 * field null, and email is set by neither constructor.
 */
package quiz.mu.entities;

public class UserEntity {
        public String userID;
        public String name;
        public String universityID;
        public String universityName;
        public String imgPath;
        public String email;

        public UserEntity(String id,String _name,String univeId,String univerName,String _imgPath){
            name=_name;
            userID=id;
            universityID=univeId;
            universityName=univerName;
            imgPath=_imgPath;
        }
        public UserEntity(){

        }
}
