// Stand-in for the unserved permissions library the app calls (XXPermissions): the answer.
package d.b.a;

import java.util.List;

public interface c_2 {
    /** The granted permissions; all is true when every requested one was granted. */
    void a(List<String> granted, boolean all);

    /** The denied permissions; never is true when Android will not ask again for one of them. */
    void b(List<String> denied, boolean never);
}
