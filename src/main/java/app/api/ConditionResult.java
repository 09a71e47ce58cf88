package app.api;

import java.io.Serializable;

/**
 * Base class of every response bean, so that ObjectCallback and ListCallback can take any of them.
 */
public class ConditionResult implements Serializable {
}
