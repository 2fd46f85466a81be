/*
 * Lets an implementer receive a StatusFragment through updateStatusFragment.
 */
package exiu.linphone;

public interface ExiuCallActivityInterface {
    void updateStatusFragment(StatusFragment statusFragment);
}
