/*
 * Declares one method that builds an ObjectFactory from a Class and a TypeInfo.
 */
package adapter;

import types.TypeInfo;

public interface ObjectFactory {
   ObjectFactory create(Class type, TypeInfo info);
}
