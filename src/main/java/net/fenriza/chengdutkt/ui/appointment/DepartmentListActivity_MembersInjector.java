/*
 * Sets DepartmentListActivity's expert and departmentListPresenter fields from two providers,
 * either together through injectMembers or one at a time through the static helpers.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class DepartmentListActivity_MembersInjector implements MembersInjector<DepartmentListActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<DepartmentListPresenter> departmentListPresenterProvider;

  public DepartmentListActivity_MembersInjector(Provider<Expert> expertProvider, Provider<DepartmentListPresenter> departmentListPresenterProvider) {  
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert departmentListPresenterProvider != null;
    this.departmentListPresenterProvider = departmentListPresenterProvider;
  }

  /**
   * Both providers are kept as given; each injectMembers call asks them for values afresh.
   */
  public static MembersInjector<DepartmentListActivity> create(Provider<Expert> expertProvider, Provider<DepartmentListPresenter> departmentListPresenterProvider) {  
      return new DepartmentListActivity_MembersInjector(expertProvider, departmentListPresenterProvider);
  }

  @Override
  public void injectMembers(DepartmentListActivity instance) {  
    // A null activity fails at once with NullPointerException instead of partway through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert goes first: the module's presenter method reads the activity's expert field when it
    // builds the presenter, so this order hands it a set value.
    instance.expert = expertProvider.get();
    instance.departmentListPresenter = departmentListPresenterProvider.get();
  }

  /**
   * Static helpers set a single field and perform no null check on the instance.
   */
  public static void injectExpert(DepartmentListActivity instance, Provider<Expert> expertProvider) {  
    instance.expert = expertProvider.get();
  }

  public static void injectDepartmentListPresenter(DepartmentListActivity instance, Provider<DepartmentListPresenter> departmentListPresenterProvider) {  
    instance.departmentListPresenter = departmentListPresenterProvider.get();
  }
}
