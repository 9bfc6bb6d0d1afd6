/*
 * Abstract base that adds nothing to BaseViewModel beyond a public no-argument constructor.
 */
package unnamed;

public abstract class BaseModel extends BaseViewModel {

    public BaseModel() {
    }
}
