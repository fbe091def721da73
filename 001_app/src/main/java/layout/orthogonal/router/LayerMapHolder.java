/*
 * Wraps one raw HashMap in a serializable, package-private holder object.
 */
package layout.orthogonal.router;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class LayerMapHolder implements Serializable {
	/**
	 * Serializing the holder succeeds only if every stored key and value is serializable.
	 */
	Map map = new HashMap();
}
