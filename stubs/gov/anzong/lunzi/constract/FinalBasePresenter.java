// Stand-in for gov.anzong.lunzi's FinalBasePresenter (not served): the root type of presenters.
package gov.anzong.lunzi.constract;

public abstract class FinalBasePresenter {
}
