/*
 * Holds one university's id, abbreviation and full name, and logs them at verbose level under the
 * tag "unis" each time one is built.
 */
package quiz.mu.entities;

import android.util.Log;

public class UniversityEntity {
    public String abbreviation;
    public String fullName;
    public String unId;
    public UniversityEntity(String _unId,String abb,String name){
        Log.v("unis",_unId+" "+abb+" "+name);
        fullName=name;
        abbreviation=abb;
        unId=_unId;
    }
}
