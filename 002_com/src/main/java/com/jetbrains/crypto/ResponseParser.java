package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionTable;
import com.jetbrains.ls.DateFormats;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Maps XML responses to objects and objects back to XML.
 *
 * Most helpers are reached through members resolved from a {@link ReflectionTable}.
 */
public class ResponseParser {
  /**
   * Shared document builders used for parsing.
   */
  private static final ResourcePool<DocumentBuilder> documentBuilders;

  /**
   * Map of simple type names to their Java Class objects.
   */
  private static final Map<String, Class<?>> primitiveTypes;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  /**
   * Creates a DocumentBuilder that ignores comments and element whitespace
   * and has XInclude and entity reference expansion turned off.
   *
   * @return configured DocumentBuilder instance
   */
  private static DocumentBuilder createDocumentBuilder(long cacheKey) {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      factory.setFeature(decryptString(104987070 + (char) -16839, 104987070 + (char) -5398, (int) cacheKey), true);
      factory.setFeature(decryptString(104987070 + (char) -16840, 104987070 + (char) -20859, (int) cacheKey), false);
      factory.setFeature(decryptString(104987070 + (char) -16841, -104987070 + -(char) -6540, (int) cacheKey), false);
      factory.setFeature(decryptString(104987070 + (char) -16842, 104987070 + (char) -30272, (int) cacheKey), true);
      factory.setFeature(decryptString(104987070 + (char) -16843, -104987070 + -(char) -113, (int) cacheKey), false);
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      
      return factory.newDocumentBuilder();
    } 
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Extracts the text of a response. When the first lookup finds nothing, the name
   * of the single String field declared by AbstractResponse is used instead.
   *
   * @param bigTextResponse the XML response text
   * @return the extracted content, or null if not found
   */
  public static String resolveResponseText(int i, char c, short s, String bigTextResponse) {
    try {
      long cacheKey = (long)i << 32 | (long)c << 48 >>> 32 | (long)s << 48 >>> 48;
      long extractKey = cacheKey ^ 0x4a54f9ef184aL;
      String value = RunOnAppReadyListener.marker();
      Object[] extractArgs = ReflectionTable.args(bigTextResponse, decryptString(98957850 + 31009, 98957850 + 16406, (int) cacheKey), extractKey);
      Method extractMethod = ReflectionTable.method(-4178800776964485549L, cacheKey);
      String str;

      try {
        str = (String)extractMethod.invoke(null, extractArgs);
      } 
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (value != null) {
        return str;
      }
      if (str != null) {
        return str;
      }

      String foundEntity = null;
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      int fieldCount = fields.length;
      int index = 0;

      while (true) {
        if (index < fieldCount) {
          Field field = fields[index];
          String entity;
          checked: {
            visited: {
              entity = value;
              if (i >= 0 && entity != null) {
                break;
              }
              if (s >= 0) {
                break checked;
              }
              if (entity != null) {
                break visited;
              }
              Object[] typeArgs = ReflectionTable.noArgs();
              Method typeMethod = ReflectionTable.method(-4468176120174999634L, cacheKey);
              Class<?> fieldType;
              try {
                fieldType = (Class<?>)typeMethod.invoke(field, typeArgs);
              } 
              catch (InvocationTargetException innerException) {
                throw innerException.getTargetException();
              }

              if (String.class.equals(fieldType)) {
                String candidate = foundEntity;
                if (value == null && c > '\0') {
                  // a second String field makes the lookup ambiguous
                  if (candidate != null) {
                    return null;
                  } 
                  Object[] nameArgs = ReflectionTable.noArgs();
                  Method nameMethod = ReflectionTable.method(-4178874765344662260L, cacheKey);

                  try {
                    candidate = (String)nameMethod.invoke(field, nameArgs);
                  } 
                  catch (InvocationTargetException innerException) {
                    throw innerException.getTargetException();
                  } 
                }
                foundEntity = candidate;
              } 

              index++;
            }
            entity = value;
          }
          if (entity == null) {
            continue;
          }
        } 

        String result = foundEntity;
        if (i < 0 || value != null) {
          return result;
        }
        if (result == null) {
          break;
        }

        Object[] finalArgs = ReflectionTable.args(bigTextResponse, foundEntity, extractKey);
        Method finalMethod = ReflectionTable.method(-4178800776964485549L, cacheKey);

        try {
          return (String)finalMethod.invoke(null, finalArgs);
        } 
        catch (InvocationTargetException finalException) {
          throw finalException.getTargetException();
        } 
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  /**
   * Reads the response code from the tag named after the ResponseCode field of AbstractResponse.
   *
   * @param label the XML response text
   * @return the response code, or null if not found or on any error
   */
  public static ResponseCode findResponseCode(String label, long cacheKey) {
    long extractKey = cacheKey ^ 0x7dbf6b4113efL;
    String buffer4 = RunOnAppReadyListener.marker();
    try {
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      int fieldCount = fields.length;
      int index = 0;

      while (index < fieldCount) {
        Field field = fields[index];
        String state = buffer4;

        if (cacheKey >= 0L && state != null) {
          return null;
        }

        if (cacheKey > 0L) {
          if (state == null) {
            Object[] typeArgs = ReflectionTable.noArgs();
            Method typeMethod = ReflectionTable.method(-3866077950311396341L, cacheKey);
            Class<?> fieldType;
            try {
              fieldType = (Class<?>)typeMethod.invoke(field, typeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (ResponseCode.class.equals(fieldType)) {
              Object[] nameArgs = ReflectionTable.noArgs();
              Method nameMethod = ReflectionTable.method(-3628616652655454551L, cacheKey);
              Object fieldName;

              try {
                fieldName = nameMethod.invoke(field, nameArgs);
              } 
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              } 

              Object[] extractArgs = ReflectionTable.args(label, fieldName, extractKey);
              Method extractMethod = ReflectionTable.method(-3628532137247259146L, cacheKey);
              String codeText;

              try {
                codeText = (String)extractMethod.invoke(null, extractArgs);
              } 
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              } 

              Object code = codeText;

              if (cacheKey >= 0L) {
                if (buffer4 == null) {
                  if (code == null) {
                    return null;
                  }
                  code = codeText;
                }
                Object[] convertArgs = ReflectionTable.args(code);
                Method convertMethod = ReflectionTable.method(-3628448165683563133L, cacheKey);

                try {
                  code = convertMethod.invoke(null, convertArgs);
                } 
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } 

              return (ResponseCode)code;
            } 

            index++;
          }
          state = buffer4;
        }

        if (state != null) {
          return null;
        }
      } 

      return null;
    } 
    catch (Throwable exception) {
      return null;
    } 
  }


  /**
   * Creates an object from an XML element. Simple types are parsed from the element text,
   * other types are instantiated and their properties filled from matching child elements.
   *
   * @param element the XML element to deserialize
   * @param element2 the name prefix used to resolve classes that are not simple types
   * @return the deserialized object instance
   */
  private static Object deserializeElement(Element element, String element2, int keyHigh, char role2, short keyLow) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long cacheKey = (long)keyHigh << 32 | (long)role2 << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long simpleTypeKey = cacheKey ^ 0x55604846b655L;
      long decodeKey = cacheKey ^ 0x3b27c96b658dL;
      long parseKey = cacheKey ^ 0x145121c6e2d8L;
      long propertiesKey = cacheKey ^ 0x7a8a4be7ec6fL;
      int propertiesKeyHigh = (int)(propertiesKey >>> 32);
      int propertiesKeyMid = (int)(propertiesKey << 32 >>> 48);
      int propertiesKeyLow = (int)(propertiesKey << 48 >>> 48);
      long nameKey = cacheKey ^ 0x747529c6a862L;
      int nameKeyHigh = (int)(nameKey >>> 32);
      int nameKeyMid = (int)(nameKey << 32 >>> 48);
      int nameKeyLow = (int)(nameKey << 48 >>> 48);
      long collectionKey = cacheKey ^ 0x2fa10b16de74L;
      long childKey = cacheKey ^ 0L;
      int childKeyHigh = (int)(childKey >>> 32);
      int childKeyMid = (int)(childKey << 32 >>> 48);
      int childKeyLow = (int)(childKey << 48 >>> 48);
      long typeKey = cacheKey ^ 0x3a1d63ce85abL;
      int typeKeyHigh = (int)(typeKey >>> 32);
      int typeKeyMid = (int)(typeKey << 32 >>> 48);
      int typeKeyLow = (int)(typeKey << 48 >>> 48);
      long accessorKey = cacheKey ^ 0x130090518ceaL;
      int accessorKeyHigh = (int)(accessorKey >>> 32);
      int accessorKeyMid = (int)(accessorKey << 32 >>> 48);
      int accessorKeyLow = (int)(accessorKey << 48 >>> 48);
      String marker = RunOnAppReadyListener.marker();
      String nodeName = element.getNodeName();

      Class elementClass;
      Map typeMap = (Map)ReflectionTable.field(-8763503618886916571L, cacheKey).get(null);
      if (marker != null) {
        elementClass = (Class)typeMap.get(nodeName);
      } else if (typeMap.containsKey(nodeName)) {
        typeMap = (Map)ReflectionTable.field(-8763503618886916571L, cacheKey).get(null);
        elementClass = (Class)typeMap.get(nodeName);
      } else {
        Object[] qualifyArgs = ReflectionTable.args(nodeName, element2);
        Method qualifyMethod = ReflectionTable.method(-8763526331926272304L, cacheKey);
        String className;
        try {
          className = (String)qualifyMethod.invoke(null, qualifyArgs);
        } 
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        } 
        elementClass = Class.forName(className);
      }

      Object instance;
      if (keyHigh > 0 && marker != null) {
        instance = elementClass;
      } else {
        Object simpleCheck = elementClass;
        if (keyHigh > 0) {
          Object[] simpleArgs = ReflectionTable.args(simpleCheck, simpleTypeKey);
          Method simpleMethod = ReflectionTable.method(-8763328134020636174L, cacheKey);
          try {
            simpleCheck = simpleMethod.invoke(null, simpleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if ((Boolean)simpleCheck) {
          Object[] decodeArgs = ReflectionTable.args(decodeKey, element.getTextContent());
          Method decodeMethod = ReflectionTable.method(-8763374653196817574L, cacheKey);
          Object text;
          try {
            text = decodeMethod.invoke(null, decodeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] parseArgs = ReflectionTable.args(parseKey, text, elementClass);
          Method parseMethod = ReflectionTable.method(-8763175799550520503L, cacheKey);
          try {
            return parseMethod.invoke(null, parseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        instance = elementClass.newInstance();
      }

      Object[] propertiesArgs = ReflectionTable.args(propertiesKeyHigh, elementClass, (char) propertiesKeyMid, (short) propertiesKeyLow);
      Method propertiesMethod = ReflectionTable.method(-9153841304941383044L, cacheKey);
      List properties;
      try {
        properties = (List)propertiesMethod.invoke(null, propertiesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Iterator iterator = properties.iterator();
      nextProperty:
      while (true) {
        boolean matched = iterator.hasNext();
        Object child;
        checkProperty:
        while (matched) {
          PropertyInfo property = (PropertyInfo)iterator.next();
          Object matchingChild = null;
          child = element.getFirstChild();
          String state = marker;
          while (state == null) {
            Object candidate = child;
            while (true) {
              // find the child element named after the property
              search: {
                advance: {
                  do {
                    if (candidate == null) {
                      break search;
                    }
                  } while (keyLow >= 0);
                  child = candidate;
                  state = marker;
                  if (keyLow > 0) {
                    break;
                  }
                  if (state != null) {
                    break advance;
                  }
                  String childName = ((Node)child).getNodeName();
                  Object[] nameArgs = ReflectionTable.args(nameKeyHigh, (char) nameKeyMid, (short) nameKeyLow);
                  Method nameMethod = ReflectionTable.method(-9153611869386305396L, cacheKey);
                  String propertyName;
                  try {
                    propertyName = (String)nameMethod.invoke(property, nameArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  matched = childName.equals(propertyName);
                  while (true) {
                    if (marker != null) {
                      continue checkProperty;
                    }
                    if (keyLow < 0) {
                      if (matched) {
                        matchingChild = candidate;
                        break search;
                      }
                      child = ((Node)candidate).getNextSibling();
                      break advance;
                    }
                  }
                }
                candidate = child;
                continue;
              }

              setValue: {
                Object value;
                resolved: {
                  boolean typeTest;
                  typeChecked: {
                    Object collectionCheck = matchingChild;
                    if (role2 >= '\0') {
                      if (collectionCheck == null) {
                        break setValue;
                      }
                      Object[] collectionArgs = ReflectionTable.args(property, collectionKey);
                      Method collectionMethod = ReflectionTable.method(-8763278805986798914L, cacheKey);
                      try {
                        collectionCheck = collectionMethod.invoke(null, collectionArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    typeTest = (Boolean)collectionCheck;
                    if (marker != null) {
                      break typeChecked;
                    }
                    if (typeTest) {
                      ArrayList items = new ArrayList<>();
                      Node item = ((Node)matchingChild).getFirstChild();
                      while (item != null) {
                        nextItem: {
                          Node next;
                          itemRead: {
                            if (keyLow >= 0) {
                              break nextItem;
                            }
                            next = item;
                            if (marker != null) {
                              break itemRead;
                            }
                            matched = next instanceof Element;
                            if (marker != null || keyLow >= 0) {
                              continue checkProperty;
                            }
                            if (matched) {
                              Object[] itemArgs = ReflectionTable.args((Element)item, element2, childKeyHigh, (char) childKeyMid, (short) childKeyLow);
                              Method itemMethod = ReflectionTable.method(-8763697670379028717L, cacheKey);
                              Object itemValue;
                              try {
                                itemValue = itemMethod.invoke(null, itemArgs);
                              }
                              catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              items.add(itemValue);
                            }
                            next = item.getNextSibling();
                          }
                          item = next;
                        }
                        if (marker != null) {
                          break;
                        }
                      }
                      value = items;
                      if (keyLow < 0) {
                        break resolved;
                      }
                      return instance;
                    }
                    Object[] typeArgs = ReflectionTable.args(typeKeyHigh, (char) typeKeyMid, (short) typeKeyLow);
                    Method typeMethod = ReflectionTable.method(-8763078534990766881L, cacheKey);
                    Object propertyType;
                    try {
                      propertyType = typeMethod.invoke(property, typeArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] simpleArgs = ReflectionTable.args(propertyType, simpleTypeKey);
                    Method simpleMethod = ReflectionTable.method(-8763328134020636174L, cacheKey);
                    try {
                      typeTest = (Boolean)simpleMethod.invoke(null, simpleArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  if (typeTest) {
                    Object[] decodeArgs = ReflectionTable.args(decodeKey, ((Node)matchingChild).getTextContent());
                    Method decodeMethod = ReflectionTable.method(-8763374653196817574L, cacheKey);
                    String text;
                    try {
                      text = (String)decodeMethod.invoke(null, decodeArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] typeArgs = ReflectionTable.args(typeKeyHigh, (char) typeKeyMid, (short) typeKeyLow);
                    Method typeMethod = ReflectionTable.method(-8763078534990766881L, cacheKey);
                    Object propertyType;
                    try {
                      propertyType = typeMethod.invoke(property, typeArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] parseArgs = ReflectionTable.args(parseKey, text, propertyType);
                    Method parseMethod = ReflectionTable.method(-8763175799550520503L, cacheKey);
                    try {
                      value = parseMethod.invoke(null, parseArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } else {
                    Object childValue;
                    childResolved: {
                      if (keyLow > 0) {
                        break resolved;
                      }
                      childValue = ((Node)matchingChild).getChildNodes().item(0);
                      if (marker != null) {
                        break childResolved;
                      }
                      if (childValue == null) {
                        throw new RuntimeException(decryptString(1264825500 + 32448, -1264825500 + -(char) -30107, (int) cacheKey) + (Node)matchingChild);
                      }
                      Object[] childArgs = ReflectionTable.args((Element)((Node)matchingChild).getChildNodes().item(0), element2, childKeyHigh, (char) childKeyMid, (short) childKeyLow);
                      Method childMethod = ReflectionTable.method(-8763697670379028717L, cacheKey);
                      try {
                        childValue = childMethod.invoke(null, childArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    value = childValue;
                  }
                }
                Object[] accessorArgs = ReflectionTable.args(accessorKeyHigh, (char) accessorKeyMid, (short) accessorKeyLow);
                Method accessorMethod = ReflectionTable.method(-8763101298540488521L, cacheKey);
                Object accessor;
                try {
                  accessor = accessorMethod.invoke(property, accessorArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] applyArgs = ReflectionTable.args(instance, new Object[]{});
                Method applyMethod = ReflectionTable.method(-9212890495763960565L, cacheKey);
                try {
                  applyMethod.invoke(accessor, applyArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (marker != null) {
                return instance;
              }
              continue nextProperty;
            }
          }
          return child;
        }
        child = instance;
        return child;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  /**
   * Invokes a resolved helper with the given argument and a built-in second argument.
   */
  public static Object invokeDecoded(int codeParam, char bodyTypeParam, short modeParam, String argsParam) {
    try {
      long cacheKey = (long)codeParam << 32 | (long)bodyTypeParam << 48 >>> 32 | (long)modeParam << 48 >>> 48;
      Object[] holderArgs = ReflectionTable.args(argsParam, decryptString(1892388660 - 20085, -1892388660 - -(char) -30979, (int) cacheKey), cacheKey ^ 0x5f5ad257096cL);
      Method method = ReflectionTable.method(-754404311356490226L, cacheKey);
      try {
        return method.invoke(null, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Parses an XML response with a pooled document builder and deserializes its root element.
   *
   * @param xmlResponse the XML text
   * @param className the name prefix used to resolve classes
   * @return the parsed object instance
   */
  public static Object parseXmlAndInvoke(String xmlResponse, String className, long role) {
    try {
      long acquireKey = role ^ 0x4bcb79fdb585L;
      int acquireKeyHigh = (int)(acquireKey >>> 32);
      int acquireKeyMid = (int)(acquireKey << 32 >>> 48);
      int acquireKeyLow = (int)(acquireKey << 48 >>> 48);
      long builderKey = role ^ 0x7683326eb130L;
      long releaseKey = role ^ 0x7a747e81312eL;
      int releaseKeyHigh = (int)(releaseKey >>> 32);
      int releaseKeyMid = (int)(releaseKey << 32 >>> 48);
      int releaseKeyLow = (int)(releaseKey << 48 >>> 48);
      long rootKey = role ^ 0x60dbe9f87a8eL;
      int rootKeyHigh = (int)(rootKey >>> 32);
      int rootKeyMid = (int)(rootKey << 32 >>> 48);
      int rootKeyLow = (int)(rootKey << 48 >>> 48);
      try {
        Object pool = ReflectionTable.field(-221851138807145062L, role).get(null);
        Object[] acquireArgs = ReflectionTable.args(acquireKeyHigh, (char) acquireKeyMid, (short) acquireKeyLow);
        Method acquireMethod = ReflectionTable.method(-222906027296608511L, role);
        PooledResource lease;
        try {
          lease = (PooledResource)acquireMethod.invoke(pool, acquireArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Document document;
        try {
          Object[] builderArgs = ReflectionTable.args(builderKey);
          Method builderMethod = ReflectionTable.method(-222836380694729063L, role);
          Object builder;
          try {
            builder = builderMethod.invoke(lease, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          document = ((DocumentBuilder)builder).parse(new InputSource(new StringReader(xmlResponse)));
        } finally {
          Object[] releaseArgs = ReflectionTable.args(releaseKeyHigh, (char) releaseKeyMid, (short) releaseKeyLow);
          Method releaseMethod = ReflectionTable.method(-222771232207827656L, role);
          try {
            releaseMethod.invoke(lease, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] rootArgs = ReflectionTable.args(document.getDocumentElement(), className, rootKeyHigh, (char) rootKeyMid, (short) rootKeyLow);
        Method rootMethod = ReflectionTable.method(-220826201074448995L, role);
        try {
          return rootMethod.invoke(null, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Serializes a value to XML with the default property filter.
   */
  public static String formatValue(Object newText, long cacheKey) {
    try {
      Object[] methodArgs = ReflectionTable.args(newText, cacheKey ^ 0x7c0b03c7caa7L, ReflectionTable.field(9172705346567967345L, cacheKey).get(null));
      Method method = ReflectionTable.method(9172195870510475541L, cacheKey);
      try {
        return (String)method.invoke(null, methodArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Serializes a value to XML, writing only the properties accepted by the given filter.
   */
  public static String formatValueWith(Object value, long cacheKey, ParsedNotification parsedNotification) {
    try {
      Object[] methodArgs = ReflectionTable.args(cacheKey ^ 0x18e54536c082L, value, parsedNotification);
      Method method = ReflectionTable.method(-5338454723707095660L, cacheKey);
      try {
        return (String)method.invoke(null, methodArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Recursively writes an object as XML: simple values as text, collections item by item
   * and other objects property by property.
   */
  private static String serializeObject(long cacheKey, Object entity, ParsedNotification parsedNotification) {
    try {
      long simpleTypeKey = cacheKey ^ 0x4d4caa8a455dL;
      long displayKey = cacheKey ^ 0x202aac4dc1b5L;
      long textKey = cacheKey ^ 0x5e83979b3104L;
      long propertiesKey = cacheKey ^ 0x62a6a92b1f67L;
      int propertiesKeyHigh = (int)(propertiesKey >>> 32);
      int propertiesKeyMid = (int)(propertiesKey << 32 >>> 48);
      int propertiesKeyLow = (int)(propertiesKey << 48 >>> 48);
      long getterKey = cacheKey ^ 0x525c5663c3cbL;
      int getterKeyHigh = (int)(getterKey >>> 32);
      int getterKeyMid = (int)(getterKey << 32 >>> 48);
      int getterKeyLow = (int)(getterKey << 48 >>> 48);
      long nameKey = cacheKey ^ 0x6c59cb0a5b6aL;
      int nameKeyHigh = (int)(nameKey >>> 32);
      int nameKeyMid = (int)(nameKey << 32 >>> 48);
      int nameKeyLow = (int)(nameKey << 48 >>> 48);
      long collectionKey = cacheKey ^ 0x378de9da2d7cL;
      long nestedKey = cacheKey ^ 0L;
      long typeKey = cacheKey ^ 0x2231810276a3L;
      int typeKeyHigh = (int)(typeKey >>> 32);
      int typeKeyMid = (int)(typeKey << 32 >>> 48);
      int typeKeyLow = (int)(typeKey << 48 >>> 48);
      String buffer = RunOnAppReadyListener.marker();
      try {
        StringBuilder sb = new StringBuilder();
        Class<?> entityClass = entity.getClass();
        Object[] simpleNameArgs = ReflectionTable.args(entityClass.getName());
        Method simpleNameMethod = ReflectionTable.method(8461056777346186754L, cacheKey);
        String tagName;
        try {
          tagName = (String)simpleNameMethod.invoke(null, simpleNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String result;
        writeResult: {
          closeTag: {
            Object propertyOwner;
            listProperties: {
              sb.append("").append(tagName).append("");
              propertyOwner = entity.getClass();
              if (cacheKey >= 0L) {
                if (buffer != null) {
                  break listProperties;
                }
                Object[] simpleArgs = ReflectionTable.args(propertyOwner, simpleTypeKey);
                Method simpleMethod = ReflectionTable.method(8460714843946586874L, cacheKey);
                try {
                  propertyOwner = simpleMethod.invoke(null, simpleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if ((Boolean)propertyOwner) {
                Object[] displayArgs = ReflectionTable.args(entity, displayKey);
                Method displayMethod = ReflectionTable.method(8461265586226746564L, cacheKey);
                Object display;
                try {
                  display = displayMethod.invoke(null, displayArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] textArgs = ReflectionTable.args(display, textKey);
                Method textMethod = ReflectionTable.method(8461175047964756927L, cacheKey);
                String text;
                try {
                  text = (String)textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(text);
                if (cacheKey >= 0L) {
                  if (buffer == null) {
                    break closeTag;
                  }
                } else {
                  break writeResult;
                }
              }
              propertyOwner = entityClass;
            }

            Object[] propertiesArgs = ReflectionTable.args(propertiesKeyHigh, propertyOwner, (char) propertiesKeyMid, (short) propertiesKeyLow);
            Method propertiesMethod = ReflectionTable.method(8358432392773845364L, cacheKey);
            List properties;
            try {
              properties = (List)propertiesMethod.invoke(null, propertiesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            for (PropertyInfo property : (List<PropertyInfo>)properties) {
              Object propertyValue;
              valueRead: {
                result = buffer;
                if (cacheKey < 0L) {
                  return result;
                }
                if (result != null) {
                  break writeResult;
                }
                propertyValue = parsedNotification;
                if (buffer != null) {
                  break valueRead;
                }
                Object[] includeArgs = ReflectionTable.args(property);
                Method includeMethod = ReflectionTable.method(8461396949551202518L, cacheKey);
                boolean included;
                try {
                  included = (Boolean)includeMethod.invoke(propertyValue, includeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!included && buffer == null) {
                  continue;
                }
                Object[] getterArgs = ReflectionTable.args(getterKeyHigh, (char) getterKeyMid, (short) getterKeyLow);
                Method getterMethod = ReflectionTable.method(8358571918478345006L, cacheKey);
                Object getter;
                try {
                  getter = getterMethod.invoke(property, getterArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] readArgs = ReflectionTable.args(entity, new Object[0]);
                Method readMethod = ReflectionTable.method(8299330143007432195L, cacheKey);
                try {
                  propertyValue = readMethod.invoke(getter, readArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              Object value = propertyValue;
              writeProperty: {
                Object valueCheck = value;
                if (cacheKey >= 0L && buffer == null) {
                  if (valueCheck == null) {
                    break writeProperty;
                  }
                }
                StringBuilder closing;
                closeName: {
                  closeElement: {
                    boolean test;
                    contentKnown: {
                      String state;
                      stateRead: {
                        openedTag: {
                          test = valueCheck instanceof Class;
                          state = buffer;
                          if (cacheKey <= 0L) {
                            break stateRead;
                          }
                          if (state != null) {
                            break openedTag;
                          }
                          if (test) {
                            break writeProperty;
                          }
                          StringBuilder opening = sb.append("");
                          Object[] nameArgs = ReflectionTable.args(nameKeyHigh, (char) nameKeyMid, (short) nameKeyLow);
                          Method nameMethod = ReflectionTable.method(8358626672955810692L, cacheKey);
                          String propertyName;
                          try {
                            propertyName = (String)nameMethod.invoke(property, nameArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          opening.append(propertyName).append("");
                          Object[] collectionArgs = ReflectionTable.args(property, collectionKey);
                          Method collectionMethod = ReflectionTable.method(8460729296854344118L, cacheKey);
                          try {
                            test = (Boolean)collectionMethod.invoke(null, collectionArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        if (cacheKey < 0L) {
                          break contentKnown;
                        }
                        state = buffer;
                      }
                      Object propertyType;
                      typeRead: {
                        notCollection: {
                          if (state != null) {
                            break contentKnown;
                          }
                          if (!test) {
                            break notCollection;
                          }
                          items:
                          for (Object item : (Collection)value) {
                            do {
                              Object[] itemArgs = ReflectionTable.args(nestedKey, item, parsedNotification);
                              Method itemMethod = ReflectionTable.method(8461110672017093910L, cacheKey);
                              String itemXml;
                              try {
                                itemXml = (String)itemMethod.invoke(null, itemArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              closing = sb.append(itemXml);
                              if (cacheKey <= 0L) {
                                break closeName;
                              }
                              if (buffer != null) {
                                break closeElement;
                              }
                              if (buffer == null) {
                                continue items;
                              }
                            } while (cacheKey <= 0L);
                            break;
                          }
                          propertyType = buffer;
                          if (cacheKey <= 0L) {
                            break typeRead;
                          }
                          if (propertyType == null) {
                            break closeElement;
                          }
                        }
                        Object[] typeArgs = ReflectionTable.args(typeKeyHigh, (char) typeKeyMid, (short) typeKeyLow);
                        Method typeMethod = ReflectionTable.method(8460947226549202903L, cacheKey);
                        try {
                          propertyType = typeMethod.invoke(property, typeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      Object[] simpleArgs = ReflectionTable.args(propertyType, simpleTypeKey);
                      Method simpleMethod = ReflectionTable.method(8460714843946586874L, cacheKey);
                      try {
                        test = (Boolean)simpleMethod.invoke(null, simpleArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    if (test) {
                      Object[] displayArgs = ReflectionTable.args(value, displayKey);
                      Method displayMethod = ReflectionTable.method(8461265586226746564L, cacheKey);
                      Object display;
                      try {
                        display = displayMethod.invoke(null, displayArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] textArgs = ReflectionTable.args(display, textKey);
                      Method textMethod = ReflectionTable.method(8461175047964756927L, cacheKey);
                      String text;
                      try {
                        text = (String)textMethod.invoke(null, textArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      sb.append(text);
                      if (buffer == null) {
                        break closeElement;
                      }
                    }
                    Object[] nestedArgs = ReflectionTable.args(nestedKey, value, parsedNotification);
                    Method nestedMethod = ReflectionTable.method(8461110672017093910L, cacheKey);
                    String nestedXml;
                    try {
                      nestedXml = (String)nestedMethod.invoke(null, nestedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    sb.append(nestedXml);
                  }
                  closing = sb.append(decryptString(-1448585640 - -27135, -1448585640 - -18574, (int) cacheKey));
                }
                Object[] nameArgs = ReflectionTable.args(nameKeyHigh, (char) nameKeyMid, (short) nameKeyLow);
                Method nameMethod = ReflectionTable.method(8358626672955810692L, cacheKey);
                String closingName;
                try {
                  closingName = (String)nameMethod.invoke(property, nameArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                closing.append(closingName).append("");
              }
              if (buffer != null) {
                break;
              }
            }
          }
          sb.append(decryptString(-1448585640 - -27134, -1448585640 - -19214, (int) cacheKey)).append(tagName).append("");
        }
        result = sb.toString();
        return result;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isCollectionType(PropertyInfo property, long cacheKey) {
    try {
      long typeKey = cacheKey ^ 0x15bc68d85bdfL;
      int typeKeyHigh = (int)(typeKey >>> 32);
      int typeKeyMid = (int)(typeKey << 32 >>> 48);
      int typeKeyLow = (int)(typeKey << 48 >>> 48);
      Class<?> collectionType = Collection.class;
      Object[] methodArgs = ReflectionTable.args(typeKeyHigh, (char) typeKeyMid, (short) typeKeyLow);
      Method method = ReflectionTable.method(6347653393352262315L, cacheKey);
      Class<?> propertyType;
      try {
        propertyType = (Class<?>)method.invoke(property, methodArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionType.isAssignableFrom(propertyType);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String afterLastSeparator(String name) {
    return name.substring(name.lastIndexOf("") + 1);
  }

  private static String qualifyName(String simpleName, String packageName) {
    return packageName + "" + simpleName;
  }

  private static boolean isSimpleType(Class<?> propertyType, long cacheKey) {
    try {
      String buffer = RunOnAppReadyListener.marker();
      boolean result = propertyType.isEnum();
      if (buffer != null) {
        return result;
      }
      if (result) {
        return true;
      }
      result = ((Map)ReflectionTable.field(3473562306231898224L, cacheKey).get(null)).containsValue(propertyType);
      if (buffer != null) {
        return result;
      }
      if (result) {
        return true;
      }
      return false;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String toDisplayString(@NotNull Object value, long cacheKey) {
    String buffer = RunOnAppReadyListener.marker();
    if (buffer == null && value instanceof Date) {
      return DateFormats.dateFormat().format(value);
    }
    return value.toString();
  }

  /**
   * Converts text to the given simple type: String, enum, primitives and their wrappers, or Date.
   */
  public static Object parseValue(long cacheKey, String text, Class type) {
    String marker = RunOnAppReadyListener.marker();
    int matches = String.class.equals(type) ? 1 : 0;
    if (cacheKey > 0L && marker == null) {
      if (matches != 0) {
        return text;
      }
      matches = type.isEnum() ? 1 : 0;
    }
    if (cacheKey > 0L && marker == null) {
      if (matches != 0) {
        return Enum.valueOf(type, text);
      }
      matches = long.class.equals(type) ? 1 : 0;
    }
    if (cacheKey >= 0L && marker == null) {
      if (matches != 0) {
        return Long.parseLong(text);
      }
      matches = Long.class.equals(type) ? 1 : 0;
    }
    if (cacheKey > 0L && marker == null) {
      if (matches != 0) {
        return Long.parseLong(text);
      }
      matches = int.class.equals(type) ? 1 : 0;
    }
    if (marker != null) {
      return matches;
    }
    if (matches != 0) {
      return Integer.parseInt(text);
    }

    int shortMatches = Integer.class.equals(type) ? 1 : 0;
    if (cacheKey >= 0L && marker == null) {
      if (shortMatches != 0) {
        return Integer.parseInt(text);
      }
      shortMatches = short.class.equals(type) ? 1 : 0;
    }
    if (marker != null) {
      return (short) shortMatches;
    }
    if (shortMatches != 0) {
      return Short.parseShort(text);
    }

    int numberMatches = Short.class.equals(type) ? 1 : 0;
    if (cacheKey > 0L && marker == null) {
      if (numberMatches != 0) {
        return Short.parseShort(text);
      }
      numberMatches = float.class.equals(type) ? 1 : 0;
    }
    if (cacheKey > 0L && marker == null) {
      if (numberMatches != 0) {
        return Float.parseFloat(text);
      }
      numberMatches = Float.class.equals(type) ? 1 : 0;
    }
    if (cacheKey >= 0L && marker == null) {
      if (numberMatches != 0) {
        return Float.parseFloat(text);
      }
      numberMatches = double.class.equals(type) ? 1 : 0;
    }
    if (cacheKey >= 0L && marker == null) {
      if (numberMatches != 0) {
        return Double.parseDouble(text);
      }
      numberMatches = Double.class.equals(type) ? 1 : 0;
    }
    if (cacheKey >= 0L && marker == null) {
      if (numberMatches != 0) {
        return Double.parseDouble(text);
      }
      numberMatches = byte.class.equals(type) ? 1 : 0;
    }
    if (marker != null) {
      return (byte) numberMatches;
    }
    if (numberMatches != 0) {
      return Byte.parseByte(text);
    }

    boolean booleanMatches = Byte.class.equals(type);
    if (cacheKey >= 0L && marker == null) {
      if (booleanMatches) {
        return Byte.parseByte(text);
      }
      booleanMatches = boolean.class.equals(type);
    }
    if (marker != null) {
      return booleanMatches;
    }
    if (booleanMatches) {
      return Boolean.parseBoolean(text);
    }

    boolean dateMatches = Boolean.class.equals(type);
    if (cacheKey > 0L && marker == null) {
      if (dateMatches) {
        return Boolean.parseBoolean(text);
      }
      dateMatches = Date.class.equals(type);
    }
    if (dateMatches) {
      try {
        return DateFormats.dateFormat().parse(text);
      } catch (ParseException e) {
        // reported by the exception below
      }
      throw new RuntimeException(decryptString(1789105500 - (char) -15397, -1789105500 - -(char) -1697, (int) cacheKey) + text + "");
    }
    String name = type.getName();
    throw new RuntimeException(decryptString(1789105500 - (char) -15396, -1788974430 + -(char) -409, (int) cacheKey) + name + decryptString(1789105500 - (char) -15399, 1789105500 - (char) -22797, (int) cacheKey) + text);
  }

  private static String lookupString(String s, long cacheKey) {
    try {
      long lookupKey = cacheKey ^ 0x2deb5335043eL;
      int lookupKeyHigh = (int)(lookupKey >>> 32);
      int lookupKeyMid = (int)(lookupKey << 32 >>> 48);
      int lookupKeyLow = (int)(lookupKey << 48 >>> 48);
      if (s == null) {
        return null;
      }
      Object target = ReflectionTable.field(4929415429364682150L, cacheKey).get(null);
      Object[] methodArgs = ReflectionTable.args(lookupKeyHigh, (char) lookupKeyMid, s, (short) lookupKeyLow);
      Method method = ReflectionTable.method(4929477647380255784L, cacheKey);
      try {
        return (String)method.invoke(target, methodArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static String decodeText(long cacheKey, String encodedDataStrInput) {
    try {
      long cacheKeyDecodeText = cacheKey ^ 0x7a0c91551ebdL;
      String encodedDataStr = encodedDataStrInput;

      if (encodedDataStr == null) {
        return null;
      }

      Object target = ReflectionTable.field(-2023892218885952985L, cacheKey).get(null);
      Object[] methodArgs = ReflectionTable.args(encodedDataStr, cacheKeyDecodeText);
      Method method = ReflectionTable.method(-2024367704001577530L, cacheKey);
      try {
        return (String)method.invoke(target, methodArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the text between the markers built around the tag name, or null if either is missing.
   */
  private static String extractTagContent(String xml, String tagName, long cacheKey) {
    String startMarker = "" + tagName + "";
    int start = xml.indexOf(startMarker);
    if (start >= 0) {
      int end = xml.indexOf(decryptString(-66452490 + -(char) -26495, -66452490 + -(char) -1615, (int) cacheKey) + tagName + "", start + startMarker.length());
      if (end > start) {
        return xml.substring(start + startMarker.length(), end);
      }
    }
    return null;
  }

  /**
   * Decrypts an entry of encodedStrings once and caches it in decodedStrings.
   */
  private static String decryptString(int indexKey, int mixKey, int cacheKey) {
    int index = (indexKey ^ cacheKey ^ 0xffffb175) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 76; break;
        case 1: seed = 245; break;
        case 2: seed = 223; break;
        case 3: seed = 178; break;
        case 4: seed = 55; break;
        case 5: seed = 34; break;
        case 6: seed = 157; break;
        case 7: seed = 130; break;
        case 8: seed = 139; break;
        case 9: seed = 244; break;
        case 10: seed = 173; break;
        case 11: seed = 132; break;
        case 12: seed = 191; break;
        case 13: seed = 141; break;
        case 14: seed = 98; break;
        case 15: seed = 206; break;
        case 16: seed = 39; break;
        case 17: seed = 129; break;
        case 18: seed = 224; break;
        case 19: seed = 41; break;
        case 20: seed = 176; break;
        case 21: seed = 175; break;
        case 22: seed = 160; break;
        case 23: seed = 156; break;
        case 24: seed = 143; break;
        case 25: seed = 128; break;
        case 26: seed = 153; break;
        case 27: seed = 43; break;
        case 28: seed = 255; break;
        case 29: seed = 196; break;
        case 30: seed = 181; break;
        case 31: seed = 45; break;
        case 32: seed = 117; break;
        case 33: seed = 254; break;
        case 34: seed = 82; break;
        case 35: seed = 220; break;
        case 36: seed = 227; break;
        case 37: seed = 233; break;
        case 38: seed = 138; break;
        case 39: seed = 63; break;
        case 40: seed = 61; break;
        case 41: seed = 62; break;
        case 42: seed = 107; break;
        case 43: seed = 201; break;
        case 44: seed = 236; break;
        case 45: seed = 140; break;
        case 46: seed = 226; break;
        case 47: seed = 87; break;
        case 48: seed = 249; break;
        case 49: seed = 26; break;
        case 50: seed = 49; break;
        case 51: seed = 51; break;
        case 52: seed = 159; break;
        case 53: seed = 193; break;
        case 54: seed = 194; break;
        case 55: seed = 50; break;
        case 56: seed = 214; break;
        case 57: seed = 97; break;
        case 58: seed = 126; break;
        case 59: seed = 102; break;
        case 60: seed = 200; break;
        case 61: seed = 172; break;
        case 62: seed = 8; break;
        case 63: seed = 228; break;
        case 64: seed = 208; break;
        case 65: seed = 247; break;
        case 66: seed = 197; break;
        case 67: seed = 218; break;
        case 68: seed = 213; break;
        case 69: seed = 120; break;
        case 70: seed = 131; break;
        case 71: seed = 15; break;
        case 72: seed = 78; break;
        case 73: seed = 54; break;
        case 74: seed = 47; break;
        case 75: seed = 219; break;
        case 76: seed = 113; break;
        case 77: seed = 74; break;
        case 78: seed = 86; break;
        case 79: seed = 96; break;
        case 80: seed = 231; break;
        case 81: seed = 72; break;
        case 82: seed = 52; break;
        case 83: seed = 0; break;
        case 84: seed = 94; break;
        case 85: seed = 44; break;
        case 86: seed = 3; break;
        case 87: seed = 179; break;
        case 88: seed = 90; break;
        case 89: seed = 241; break;
        case 90: seed = 81; break;
        case 91: seed = 253; break;
        case 92: seed = 144; break;
        case 93: seed = 4; break;
        case 94: seed = 46; break;
        case 95: seed = 217; break;
        case 96: seed = 95; break;
        case 97: seed = 32; break;
        case 98: seed = 123; break;
        case 99: seed = 149; break;
        case 100: seed = 184; break;
        case 101: seed = 2; break;
        case 102: seed = 118; break;
        case 103: seed = 121; break;
        case 104: seed = 84; break;
        case 105: seed = 42; break;
        case 106: seed = 148; break;
        case 107: seed = 28; break;
        case 108: seed = 204; break;
        case 109: seed = 189; break;
        case 110: seed = 170; break;
        case 111: seed = 31; break;
        case 112: seed = 212; break;
        case 113: seed = 122; break;
        case 114: seed = 161; break;
        case 115: seed = 136; break;
        case 116: seed = 150; break;
        case 117: seed = 20; break;
        case 118: seed = 77; break;
        case 119: seed = 16; break;
        case 120: seed = 167; break;
        case 121: seed = 154; break;
        case 122: seed = 48; break;
        case 123: seed = 198; break;
        case 124: seed = 152; break;
        case 125: seed = 106; break;
        case 126: seed = 67; break;
        case 127: seed = 19; break;
        case 128: seed = 58; break;
        case 129: seed = 171; break;
        case 130: seed = 199; break;
        case 131: seed = 79; break;
        case 132: seed = 53; break;
        case 133: seed = 116; break;
        case 134: seed = 91; break;
        case 135: seed = 101; break;
        case 136: seed = 210; break;
        case 137: seed = 187; break;
        case 138: seed = 9; break;
        case 139: seed = 93; break;
        case 140: seed = 109; break;
        case 141: seed = 66; break;
        case 142: seed = 14; break;
        case 143: seed = 151; break;
        case 144: seed = 80; break;
        case 145: seed = 230; break;
        case 146: seed = 188; break;
        case 147: seed = 65; break;
        case 148: seed = 104; break;
        case 149: seed = 165; break;
        case 150: seed = 108; break;
        case 151: seed = 68; break;
        case 152: seed = 133; break;
        case 153: seed = 11; break;
        case 154: seed = 235; break;
        case 155: seed = 21; break;
        case 156: seed = 246; break;
        case 157: seed = 211; break;
        case 158: seed = 12; break;
        case 159: seed = 33; break;
        case 160: seed = 57; break;
        case 161: seed = 185; break;
        case 162: seed = 30; break;
        case 163: seed = 158; break;
        case 164: seed = 37; break;
        case 165: seed = 119; break;
        case 166: seed = 195; break;
        case 167: seed = 38; break;
        case 168: seed = 22; break;
        case 169: seed = 239; break;
        case 170: seed = 7; break;
        case 171: seed = 205; break;
        case 172: seed = 183; break;
        case 173: seed = 134; break;
        case 174: seed = 112; break;
        case 175: seed = 115; break;
        case 176: seed = 250; break;
        case 177: seed = 17; break;
        case 178: seed = 216; break;
        case 179: seed = 182; break;
        case 180: seed = 24; break;
        case 181: seed = 174; break;
        case 182: seed = 202; break;
        case 183: seed = 209; break;
        case 184: seed = 92; break;
        case 185: seed = 6; break;
        case 186: seed = 190; break;
        case 187: seed = 166; break;
        case 188: seed = 71; break;
        case 189: seed = 13; break;
        case 190: seed = 142; break;
        case 191: seed = 155; break;
        case 192: seed = 252; break;
        case 193: seed = 5; break;
        case 194: seed = 192; break;
        case 195: seed = 240; break;
        case 196: seed = 168; break;
        case 197: seed = 1; break;
        case 198: seed = 163; break;
        case 199: seed = 203; break;
        case 200: seed = 146; break;
        case 201: seed = 56; break;
        case 202: seed = 248; break;
        case 203: seed = 110; break;
        case 204: seed = 207; break;
        case 205: seed = 85; break;
        case 206: seed = 242; break;
        case 207: seed = 88; break;
        case 208: seed = 69; break;
        case 209: seed = 105; break;
        case 210: seed = 114; break;
        case 211: seed = 75; break;
        case 212: seed = 221; break;
        case 213: seed = 27; break;
        case 214: seed = 222; break;
        case 215: seed = 83; break;
        case 216: seed = 225; break;
        case 217: seed = 232; break;
        case 218: seed = 215; break;
        case 219: seed = 164; break;
        case 220: seed = 99; break;
        case 221: seed = 145; break;
        case 222: seed = 36; break;
        case 223: seed = 169; break;
        case 224: seed = 100; break;
        case 225: seed = 10; break;
        case 226: seed = 60; break;
        case 227: seed = 124; break;
        case 228: seed = 18; break;
        case 229: seed = 40; break;
        case 230: seed = 251; break;
        case 231: seed = 64; break;
        case 232: seed = 137; break;
        case 233: seed = 25; break;
        case 234: seed = 103; break;
        case 235: seed = 111; break;
        case 236: seed = 237; break;
        case 237: seed = 234; break;
        case 238: seed = 35; break;
        case 239: seed = 127; break;
        case 240: seed = 23; break;
        case 241: seed = 135; break;
        case 242: seed = 180; break;
        case 243: seed = 238; break;
        case 244: seed = 73; break;
        case 245: seed = 186; break;
        case 246: seed = 243; break;
        case 247: seed = 125; break;
        case 248: seed = 177; break;
        case 249: seed = 70; break;
        case 250: seed = 59; break;
        case 251: seed = 162; break;
        case 252: seed = 29; break;
        case 253: seed = 229; break;
        case 254: seed = 147; break;
        default: seed = 89; break;
      }
      int mixed = mixKey ^ cacheKey;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Rethrows any throwable without declaring it.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    long cacheKeyStatic = 0x3c781fe2ac61L ^ 0x6565d0fed338L;
    int cacheKeyStaticA = (int)(cacheKeyStatic >>> 32);
    int cacheKeyStaticB = (int)(cacheKeyStatic << 32 >>> 48);
    int cacheKeyStaticC = (int)(cacheKeyStatic << 48 >>> 48);
    String[] assignedCacheKeyStatic26 = new String[13];
    int count = 0;
    // two packed blocks of scrambled strings, each made of length-prefixed chunks
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001a';
    int position = -1;
    int xorKey = 35;
    boolean secondBlock = false;
    while (true) {
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 81; break;
          case 1: mask = 3; break;
          case 2: mask = 41; break;
          case 3: mask = 112; break;
          case 4: mask = 121; break;
          case 5: mask = 92; break;
          default: mask = 115; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      assignedCacheKeyStatic26[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '4';
      position = -1;
      xorKey = 57;
      secondBlock = true;
    }
    encodedStrings = assignedCacheKeyStatic26;
    decodedStrings = new String[13];
    documentBuilders = new ResourcePool<>(cacheKeyStaticA, (char)cacheKeyStaticB, 1, new DocumentBuilderSupplier(), (short)cacheKeyStaticC);
    primitiveTypes = Stream.of(String.class, long.class, Long.class, int.class, Integer.class, short.class, Short.class, float.class, Float.class, double.class, Double.class, byte.class, Byte.class, boolean.class, Boolean.class, Date.class).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }
}
