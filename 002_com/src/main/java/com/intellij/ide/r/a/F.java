package com.intellij.ide.r.a;

import com.intellij.ide.r.U;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.s;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class F {
    private static final AtomicInteger G;
    private final long K;
    private final int o;
    private volatile r a;
    private volatile a r;
    private static int[] N;
    private static final String[] b;
    private static final String[] c;

    // Decodes the packed string table and sets up the shared counter.
    static {
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '*';
        r(null);
        int offset = -1;
        decode: while (true) {
            int seed = 33;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        if (limitCopy <= pos) {
                            String text = new String(buffer).intern();
                            int limitAfter = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = text;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    b = decoded;
                                    c = new String[15];
                                    G = new AtomicInteger(0);
                                    break decode;
                                default:
                                    decoded[count++] = text;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            seed = 23;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int maskValue = mask;
                    char[] target = buffer;
                    int targetPos = pos;
                    while (true) {
                        char[] dest = target;
                        int destPos = targetPos;
                        int xorBase = maskValue;
                        char current = target[targetPos];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 61;
                                break;
                            case 1:
                                salt = 126;
                                break;
                            case 2:
                                salt = 61;
                                break;
                            case 3:
                                salt = 13;
                                break;
                            case 4:
                                salt = 120;
                                break;
                            case 5:
                                salt = 89;
                                break;
                            default:
                                salt = 72;
                                break;
                        }
                        dest[destPos] = (char) (current ^ (xorBase ^ salt));
                        pos++;
                        if (mask != 0) {
                            pending = 1;
                            break;
                        }
                        maskValue = mask;
                        target = buffer;
                        targetPos = mask;
                    }
                }
            }
        }
    }

    F() {
        try {
            long key = 24804412609334L;
            Object[] startArgs = s.d();
            Method startMethod = s.d(-3262229019921227641L, key);
            long start;
            try {
                start = (Long) startMethod.invoke(null, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            K = start;
            Object source = s.c(-3324359580565708151L, key).get(null);
            Object[] nextArgs = s.d();
            Method nextMethod = s.d(-3324395722502347611L, key);
            int next;
            try {
                next = (Integer) nextMethod.invoke(source, nextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            o = next;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void N(long eventId, VarargEventId event, List list) {
        try {
            Object[] runArgs = s.a(eventId ^ 0x1c4125561318L, (Runnable) () -> event.log(list));
            Method runMethod = s.d(404790988512888395L, eventId);
            try {
                runMethod.invoke(null, runArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private K r(long eventId) {
        try {
            long addKey = eventId ^ 0x6fc317a260c5L;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            try {
                K record = new K();
                Object[] firstArgs = s.a(addKeyHigh, s.c(-7230066145139618436L, eventId).get(null),
                        Integer.valueOf(s.c(-7228835496718148356L, eventId).getInt(this)), (char) addKeyMid, (short) addKeyLow);
                Method firstAdd = s.d(-7229586890473579212L, eventId);
                Object withFirst;
                try {
                    withFirst = firstAdd.invoke(record, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                EventField secondField = (EventField) s.c(-7228707802431877813L, eventId).get(null);
                Object[] readArgs = s.d();
                Method readMethod = s.d(-7435877055639016717L, eventId);
                long reading;
                try {
                    reading = (Long) readMethod.invoke(null, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondArgs = s.a(addKeyHigh, secondField, Long.valueOf(reading - s.c(-7228572972699439564L, eventId).getLong(this)),
                        (char) addKeyMid, (short) addKeyLow);
                Method secondAdd = s.d(-7229586890473579212L, eventId);
                K result;
                try {
                    result = (K) secondAdd.invoke(withFirst, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (eventId > 0L && result == null) {
                    Object[] errorArgs = s.a(0);
                    Method errorMethod = s.d(-7228662865781812470L, eventId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void w(int n, char c, short sh) {
        try {
            long eventId = (long) n << 32 | (long) c << 48 >>> 32 | (long) sh << 48 >>> 48;
            long forwardKey = eventId ^ 0xf75bd0aae96L;
            Object[] forwardArgs = s.a((int) (forwardKey >>> 32), (char) (int) (forwardKey << 32 >>> 48), (short) (int) (forwardKey << 48 >>> 48));
            Method forwardMethod = s.d(4639085989054807697L, eventId);
            try {
                forwardMethod.invoke(null, forwardArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(boolean flag0, boolean flag1, long eventId, boolean flag2) {
        try {
            long builderKey = eventId ^ 0x19ad94cbf65eL;
            long addKey = eventId ^ 0x766e8369969bL;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x29b31a5a0eecL;
            long logKey = eventId ^ 0x4d0c44b66880L;
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(7923251691523955179L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag0Args = s.a(addKeyHigh, s.c(7922249647225714897L, eventId).get(null), Boolean.valueOf(flag0), (char) addKeyMid, (short) addKeyLow);
            Method flag0Add = s.d(7923310224294521706L, eventId);
            Object withFlag0;
            try {
                withFlag0 = flag0Add.invoke(builder, flag0Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag1Args = s.a(addKeyHigh, s.c(7922173707831907578L, eventId).get(null), Boolean.valueOf(flag1), (char) addKeyMid, (short) addKeyLow);
            Method flag1Add = s.d(7923310224294521706L, eventId);
            Object withFlag1;
            try {
                withFlag1 = flag1Add.invoke(withFlag0, flag1Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag2Args = s.a(addKeyHigh, s.c(7922325250304391243L, eventId).get(null), Boolean.valueOf(flag2), (char) addKeyMid, (short) addKeyLow);
            Method flag2Add = s.d(7923310224294521706L, eventId);
            Object withFlag2;
            try {
                withFlag2 = flag2Add.invoke(withFlag1, flag2Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(7923458090557005284L, eventId);
            List pairs;
            try {
                pairs = (List) pairsMethod.invoke(withFlag2, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, s.c(7922266951824693441L, eventId).get(null), pairs);
            Method logMethod = s.d(7923383987858983801L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(boolean flag0, long eventId, boolean flag1) {
        try {
            long builderKey = eventId ^ 0x4891dfda97dL;
            long addKey = eventId ^ 0x6b4a0a5fc9b8L;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x3497936c51cfL;
            long logKey = eventId ^ 0x5028cd8037a3L;
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(3663139861016741576L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag0Args = s.a(addKeyHigh, s.c(3661154625269559529L, eventId).get(null), Boolean.valueOf(flag0), (char) addKeyMid, (short) addKeyLow);
            Method flag0Add = s.d(3663218219658638409L, eventId);
            Object withFlag0;
            try {
                withFlag0 = flag0Add.invoke(builder, flag0Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag1Args = s.a(addKeyHigh, s.c(3661404916457901262L, eventId).get(null), Boolean.valueOf(flag1), (char) addKeyMid, (short) addKeyLow);
            Method flag1Add = s.d(3663218219658638409L, eventId);
            Object withFlag1;
            try {
                withFlag1 = flag1Add.invoke(withFlag0, flag1Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(3663355056443228871L, eventId);
            List pairs;
            try {
                pairs = (List) pairsMethod.invoke(withFlag1, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, s.c(3661325263191281557L, eventId).get(null), pairs);
            Method logMethod = s.d(3663290054478664794L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void K(long eventId) {
        try {
            long builderKey = eventId ^ 0x2b121ee18d5bL;
            long pairsKey = eventId ^ 0x1b0c907075e9L;
            long logKey = eventId ^ 0x7fb3ce9c1385L;
            Object event = s.c(1651978587591033894L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(1652884631468778222L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(1653091099556849377L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(builder, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(1653016219133948028L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void G(int n, char c, short sh) {
        try {
            long eventId = (long) n << 32 | (long) c << 48 >>> 32 | (long) sh << 48 >>> 48;
            long builderKey = eventId ^ 0x336ebb0af28eL;
            long pairsKey = eventId ^ 0x370359b0a3cL;
            long logKey = eventId ^ 0x67cf6b776c50L;
            Object event = s.c(7582039099505233790L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(7576498970815192379L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(7576723512159197492L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(builder, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(7576647777944031145L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void l(long eventId) {
        try {
            long builderKey = eventId ^ 0x5017f86a7a1bL;
            long pairsKey = eventId ^ 0x600976fb82a9L;
            long logKey = eventId ^ 0x4b62817e4c5L;
            Object event = s.c(-2184874916453007159L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-2184172335472454226L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-2184089012753804895L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(builder, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-2184023186893715652L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void j(long eventId) {
        try {
            long builderKey = eventId ^ 0x810dff91468L;
            long pairsKey = eventId ^ 0x380e5168ecdaL;
            long logKey = eventId ^ 0x5cb10f848ab6L;
            Object event = s.c(-8079629697574339946L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-8087591014962906147L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-8087384546843377710L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(builder, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-8087459442332227249L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void N(boolean flag0, boolean flag1, long eventId) {
        try {
            Object[] forwardArgs = s.a(flag0, eventId ^ 0x64b9db3126d4L, flag1, null);
            Method forwardMethod = s.d(4831504735356323262L, eventId);
            try {
                forwardMethod.invoke(this, forwardArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(boolean flag0, long eventId, @Nullable boolean flag1, @Nullable Set set) {
        try {
            long builderKey = eventId ^ 0x650ade4ffe6cL;
            long addKey = eventId ^ 0xac9c9ed9ea9L;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x551450de06deL;
            long logKey = eventId ^ 0x31ab0e3260b2L;
            int mode = w.N();
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(7333962220713824729L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag0Args = s.a(addKeyHigh, s.c(7334555145495927786L, eventId).get(null), Boolean.valueOf(flag0), (char) addKeyMid, (short) addKeyLow);
            Method flag0Add = s.d(7333896541218775896L, eventId);
            Object withFlag0;
            try {
                withFlag0 = flag0Add.invoke(builder, flag0Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag1Args = s.a(addKeyHigh, s.c(7334641011513348198L, eventId).get(null), Boolean.valueOf(flag1), (char) addKeyMid, (short) addKeyLow);
            Method flag1Add = s.d(7333896541218775896L, eventId);
            K record;
            int currentMode;
            try {
                record = (K) flag1Add.invoke(withFlag0, flag1Args);
                currentMode = mode;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Adds one flag per checked set member when a set is given.
            addSetFlags: {
                IllegalStateException failure;
                try {
                    if (currentMode != 0) {
                        return;
                    }
                    if (set == null) {
                        break addSetFlags;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException wrapped) {
                        failure = wrapped;
                        throw a(failure);
                    }
                }
                try {
                    Object firstField = s.c(7333567716357062923L, eventId).get(null);
                    Object[] firstContainsArgs = s.a(s.c(7333034339671379859L, eventId).get(null));
                    Method firstContains = s.d(7416640093942196516L, eventId);
                    boolean firstPresent;
                    try {
                        firstPresent = (Boolean) firstContains.invoke(set, firstContainsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] firstAddArgs = s.a(addKeyHigh, firstField, Boolean.valueOf(firstPresent), (char) addKeyMid, (short) addKeyLow);
                    Method firstAdd = s.d(7333896541218775896L, eventId);
                    try {
                        firstAdd.invoke(record, firstAddArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object secondField = s.c(7333665814424622713L, eventId).get(null);
                    Object[] secondContainsArgs = s.a(s.c(7333112316901186207L, eventId).get(null));
                    Method secondContains = s.d(7416640093942196516L, eventId);
                    boolean secondPresent;
                    try {
                        secondPresent = (Boolean) secondContains.invoke(set, secondContainsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondAddArgs = s.a(addKeyHigh, secondField, Boolean.valueOf(secondPresent), (char) addKeyMid, (short) addKeyLow);
                    Method secondAdd = s.d(7333896541218775896L, eventId);
                    try {
                        secondAdd.invoke(record, secondAddArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object thirdField = s.c(7333735250938978486L, eventId).get(null);
                    Object[] thirdContainsArgs = s.a(s.c(7333172074076608616L, eventId).get(null));
                    Method thirdContains = s.d(7416640093942196516L, eventId);
                    boolean thirdPresent;
                    try {
                        thirdPresent = (Boolean) thirdContains.invoke(set, thirdContainsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] thirdAddArgs = s.a(addKeyHigh, thirdField, Boolean.valueOf(thirdPresent), (char) addKeyMid, (short) addKeyLow);
                    Method thirdAdd = s.d(7333896541218775896L, eventId);
                    try {
                        thirdAdd.invoke(record, thirdAddArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object fourthField = s.c(7333763969484688825L, eventId).get(null);
                    Object[] fourthContainsArgs = s.a(s.c(7333224604727849222L, eventId).get(null));
                    Method fourthContains = s.d(7416640093942196516L, eventId);
                    boolean fourthPresent;
                    try {
                        fourthPresent = (Boolean) fourthContains.invoke(set, fourthContainsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] fourthAddArgs = s.a(addKeyHigh, fourthField, Boolean.valueOf(fourthPresent), (char) addKeyMid, (short) addKeyLow);
                    Method fourthAdd = s.d(7333896541218775896L, eventId);
                    try {
                        fourthAdd.invoke(record, fourthAddArgs);
                        break addSetFlags;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object event = s.c(7333335356878123915L, eventId).get(null);
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(7334036678687610326L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(record, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(7334111333993825099L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void a(boolean flag0, long eventId) {
        try {
            long builderKey = eventId ^ 0x3b9645280e2eL;
            long addKey = eventId ^ 0x5455528a6eebL;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0xb88cbb9f69cL;
            long logKey = eventId ^ 0x6f37955590f0L;
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-7672680945195966053L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag0Args = s.a(addKeyHigh, s.c(-7673748732542074719L, eventId).get(null), Boolean.valueOf(flag0), (char) addKeyMid, (short) addKeyLow);
            Method flag0Add = s.d(-7672618016493251814L, eventId);
            Object withFlag0;
            try {
                withFlag0 = flag0Add.invoke(builder, flag0Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-7672474477946755692L, eventId);
            List pairs;
            try {
                pairs = (List) pairsMethod.invoke(withFlag0, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, s.c(-7673477835621923078L, eventId).get(null), pairs);
            Method logMethod = s.d(-7672548294526389495L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(@NotNull L context, @Nullable long eventId, @Nullable B data) {
        try {
            long builderKey = eventId ^ 0x1efbf53b8f34L;
            long addKey = eventId ^ 0x7138e299eff1L;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x2ee57baa7786L;
            long logKey = eventId ^ 0x4a5a254611eaL;
            try {
                if (context == null) {
                    Object[] errorArgs = s.a(1);
                    Method errorMethod = s.d(1484709685675105342L, eventId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object event = s.c(1479226815029222562L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(1485919842262065281L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = s.a(addKeyHigh, s.c(1483992104625204194L, eventId).get(null), context, (char) addKeyMid, (short) addKeyLow);
            Method contextAdd = s.d(1485985554104046080L, eventId);
            Object withContext;
            try {
                withContext = contextAdd.invoke(builder, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = s.a(addKeyHigh, s.c(1484391648442131397L, eventId).get(null), data, (char) addKeyMid, (short) addKeyLow);
            Method dataAdd = s.d(1485985554104046080L, eventId);
            Object withData;
            try {
                withData = dataAdd.invoke(withContext, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(1486117994989364366L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(withData, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(1486052189060870675L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(@NotNull L context, long eventId) {
        try {
            long builderKey = eventId ^ 0x6e1ab3b39acL;
            long addKey = eventId ^ 0x6922bc995969L;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x36ff25aac11eL;
            long logKey = eventId ^ 0x52407b46a772L;
            try {
                if (context == null) {
                    Object[] errorArgs = s.a(2);
                    Method errorMethod = s.d(-6772666662907827546L, eventId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object event = s.c(-6764670365584853897L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-6771421373823936999L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = s.a(addKeyHigh, s.c(-6773366634726040198L, eventId).get(null), context, (char) addKeyMid, (short) addKeyLow);
            Method contextAdd = s.d(-6771338067447159656L, eventId);
            Object withContext;
            try {
                withContext = contextAdd.invoke(builder, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-6771205560392445418L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(withContext, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-6771271381286222709L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void N(@NotNull L context, @Nullable long eventId, @Nullable B data) {
        try {
            long builderKey = eventId ^ 0x7fbb65f3d80aL;
            long addKey = eventId ^ 0x10787251b8cfL;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x4fa5eb6220b8L;
            long logKey = eventId ^ 0x2b1ab58e46d4L;
            try {
                if (context == null) {
                    Object[] errorArgs = s.a(3);
                    Method errorMethod = s.d(4874265713096215296L, eventId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object event = s.c(4880075114384908990L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(4873296641915123647L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = s.a(addKeyHigh, s.c(4874675681203797212L, eventId).get(null), context, (char) addKeyMid, (short) addKeyLow);
            Method contextAdd = s.d(4873218867489637694L, eventId);
            Object withContext;
            try {
                withContext = contextAdd.invoke(builder, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = s.a(addKeyHigh, s.c(4875145593220723963L, eventId).get(null), data, (char) addKeyMid, (short) addKeyLow);
            Method dataAdd = s.d(4873218867489637694L, eventId);
            Object withData;
            try {
                withData = dataAdd.invoke(withContext, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(4873353506861380528L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(withData, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(4873428984418952493L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(@Nullable long eventId, @Nullable FusInputEvent fusInputEvent, @Nullable @NotNull B data, @NotNull L context) {
        try {
            long builderKey = eventId ^ 0x2eec156944f9L;
            long addKey = eventId ^ 0x412f02cb243cL;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x1ef29bf8bc4bL;
            long logKey = eventId ^ 0x7a4dc514da27L;
            try {
                if (context == null) {
                    Object[] errorArgs = s.a(4);
                    Method errorMethod = s.d(-2353254499798362125L, eventId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object event = s.c(-2357269159857209449L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-2354753484027401396L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fusArgs = s.a(addKeyHigh, s.c(-2356907420958753539L, eventId).get(null), fusInputEvent, (char) addKeyMid, (short) addKeyLow);
            Method fusAdd = s.d(-2354687804398036531L, eventId);
            Object withFus;
            try {
                withFus = fusAdd.invoke(builder, fusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = s.a(addKeyHigh, s.c(-2354065110732773368L, eventId).get(null), data, (char) addKeyMid, (short) addKeyLow);
            Method dataAdd = s.d(-2354687804398036531L, eventId);
            Object withData;
            try {
                withData = dataAdd.invoke(withFus, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = s.a(addKeyHigh, s.c(-2353972056150138833L, eventId).get(null), context, (char) addKeyMid, (short) addKeyLow);
            Method contextAdd = s.d(-2354687804398036531L, eventId);
            Object withContext;
            try {
                withContext = contextAdd.invoke(withData, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-2354555331298005181L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(withContext, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-2354621191987594786L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void L(long eventId) {
        try {
            long callKey = eventId ^ 0x6e19d86ce4a8L;
            int mode = w.N();
            r current;
            readCurrent: {
                IllegalStateException failure;
                try {
                    current = (r) s.c(1402232359226575771L, eventId).get(this);
                    if (mode != 0) {
                        break readCurrent;
                    }
                    if (current == null) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException wrapped) {
                        failure = wrapped;
                        throw a(failure);
                    }
                }
                try {
                    current = (r) s.c(1402232359226575771L, eventId).get(this);
                    break readCurrent;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object[] callArgs = s.a(callKey);
            Method callMethod = s.d(1401131465253257542L, eventId);
            r target = current;
            try {
                callMethod.invoke(target, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(@NotNull L context, @Nullable long eventId, @Nullable B data, @Nullable String input, @Nullable FusInputEvent fusInputEvent) {
        try {
            long sessionKey = eventId ^ 0x798cb9d0a1f7L;
            long builderKey = eventId ^ 0x67fa757cbce1L;
            long addKey = eventId ^ 0x83962dedc24L;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x57e4fbed4453L;
            long logKey = eventId ^ 0x335ba501223fL;
            int mode = w.r();
            try {
                if (context == null) {
                    Object[] errorArgs = s.a(5);
                    Method errorMethod = s.d(2832701039285121003L, eventId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            r currentEvent = new r(sessionKey, this, context, data, input, fusInputEvent);
            s.c(2833201855877824447L, eventId).set(this, currentEvent);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(2831204202539848532L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = s.a(addKeyHigh, s.c(2831892628448219152L, eventId).get(null), data, (char) addKeyMid, (short) addKeyLow);
            Method dataAdd = s.d(2831144570056401365L, eventId);
            Object withData;
            try {
                withData = dataAdd.invoke(builder, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] inputArgs = s.a(addKeyHigh, s.c(2833172807704488142L, eventId).get(null), input, (char) addKeyMid, (short) addKeyLow);
            Method inputAdd = s.d(2831144570056401365L, eventId);
            Object withInput;
            try {
                withInput = inputAdd.invoke(withData, inputArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fusArgs = s.a(addKeyHigh, s.c(2833569172499236069L, eventId).get(null), fusInputEvent, (char) addKeyMid, (short) addKeyLow);
            Method fusAdd = s.d(2831144570056401365L, eventId);
            Object withFus;
            try {
                withFus = fusAdd.invoke(withInput, fusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = s.a(addKeyHigh, s.c(2832003258034968631L, eventId).get(null), context, (char) addKeyMid, (short) addKeyLow);
            Method contextAdd = s.d(2831144570056401365L, eventId);
            Object withContext;
            try {
                withContext = contextAdd.invoke(withFus, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(2831279209965360987L, eventId);
            List pairs;
            try {
                pairs = (List) pairsMethod.invoke(withContext, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] logArgs = s.a(logKey, s.c(2833280031670437840L, eventId).get(null), pairs);
                Method logMethod = s.d(2831354137229984198L, eventId);
                try {
                    logMethod.invoke(null, logArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int state = U.o();
                if (eventId >= 0L) {
                    if (state != 0) {
                        return;
                    }
                    mode++;
                    state = mode;
                }
                w.r(state);
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(boolean flag0, long eventId) {
        try {
            long closeKey = eventId ^ 0x6ae5a0370fdfL;
            int closeKeyHigh = (int) (closeKey >>> 32);
            int closeKeyMid = (int) (closeKey << 32 >>> 48);
            int closeKeyLow = (int) (closeKey << 48 >>> 48);
            int mode = w.r();
            F owner;
            clearField: {
                closeCurrent: {
                    IllegalStateException failure;
                    try {
                        owner = this;
                        if (mode == 0) {
                            break clearField;
                        }
                        if ((r) s.c(-7655621845824926417L, eventId).get(owner) == null) {
                            break closeCurrent;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException wrapped) {
                            failure = wrapped;
                            throw a(failure);
                        }
                    }
                    try {
                        Object current = s.c(-7655621845824926417L, eventId).get(this);
                        Object[] closeArgs = s.a(flag0, closeKeyHigh, (char) closeKeyMid, (short) closeKeyLow);
                        Method closeMethod = s.d(-7654903469557457670L, eventId);
                        try {
                            closeMethod.invoke(current, closeArgs);
                            break closeCurrent;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                owner = this;
            }
            s.c(-7655621845824926417L, eventId).set(owner, null);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void A(long eventId) {
        try {
            long callKey = eventId ^ 0x5dc55380ef52L;
            int mode = w.r();
            a pending;
            readPending: {
                IllegalStateException failure;
                try {
                    pending = (a) s.c(1241875190634108888L, eventId).get(this);
                    if (mode == 0) {
                        break readPending;
                    }
                    if (pending == null) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException wrapped) {
                        failure = wrapped;
                        throw a(failure);
                    }
                }
                try {
                    pending = (a) s.c(1241875190634108888L, eventId).get(this);
                    break readPending;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object[] callArgs = s.a(callKey);
            Method callMethod = s.d(1242132774202177864L, eventId);
            a target = pending;
            try {
                callMethod.invoke(target, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void N(long eventId, boolean flag0) {
        try {
            long callKey = eventId ^ 0x2a3dc5ecb260L;
            int mode = w.r();
            a pending;
            readPending: {
                IllegalStateException failure;
                try {
                    pending = (a) s.c(4187872609165049082L, eventId).get(this);
                    if (mode == 0) {
                        break readPending;
                    }
                    if (pending == null) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException wrapped) {
                        failure = wrapped;
                        throw a(failure);
                    }
                }
                try {
                    pending = (a) s.c(4187872609165049082L, eventId).get(this);
                    break readPending;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object[] callArgs = s.a(callKey, flag0);
            Method callMethod = s.d(4188024816011640298L, eventId);
            a target = pending;
            try {
                callMethod.invoke(target, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void o(long eventId) {
        try {
            long callKey = eventId ^ 0x16777567c2a1L;
            int mode = w.r();
            a pending;
            readPending: {
                IllegalStateException failure;
                try {
                    pending = (a) s.c(6342612349376831201L, eventId).get(this);
                    if (mode == 0) {
                        break readPending;
                    }
                    if (pending == null) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException wrapped) {
                        failure = wrapped;
                        throw a(failure);
                    }
                }
                try {
                    pending = (a) s.c(6342612349376831201L, eventId).get(this);
                    break readPending;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object[] callArgs = s.a(callKey);
            Method callMethod = s.d(6343933213160079276L, eventId);
            a target = pending;
            try {
                callMethod.invoke(target, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void N(int n, char c, short sh) {
        try {
            long eventId = (long) n << 32 | (long) c << 48 >>> 32 | (long) sh << 48 >>> 48;
            long pendingKey = eventId ^ 0x632c24d93b9fL;
            a created = new a((int) (pendingKey >>> 32), (char) (int) (pendingKey << 32 >>> 48), this, (short) (int) (pendingKey << 48 >>> 48));
            s.c(7987729567549007934L, eventId).set(this, created);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void o(boolean flag0, long eventId) {
        try {
            long closeKey = eventId ^ 0x45938c8fc7faL;
            int mode = w.r();
            F owner;
            clearField: {
                closePending: {
                    IllegalStateException failure;
                    try {
                        owner = this;
                        if (mode == 0) {
                            break clearField;
                        }
                        if ((a) s.c(-1139609240111008053L, eventId).get(owner) == null) {
                            break closePending;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException wrapped) {
                            failure = wrapped;
                            throw a(failure);
                        }
                    }
                    try {
                        Object pending = s.c(-1139609240111008053L, eventId).get(this);
                        Object[] closeArgs = s.a(flag0, closeKey);
                        Method closeMethod = s.d(-1143822077145270882L, eventId);
                        try {
                            closeMethod.invoke(pending, closeArgs);
                            break closePending;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                owner = this;
            }
            s.c(-1139609240111008053L, eventId).set(owner, null);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(boolean flag0, @NotNull L context, @NotNull o consent, @Nullable long eventId, @Nullable l data) {
        try {
            long builderKey = eventId ^ 0x59e9e670217eL;
            long addKey = eventId ^ 0x362af1d241bbL;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x69f768e1d9ccL;
            long logKey = eventId ^ 0xd48360dbfa0L;
            try {
                if (context == null) {
                    Object[] errorArgs = s.a(6);
                    Method errorMethod = s.d(-4985211533853937036L, eventId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            try {
                if (eventId > 0L && consent == null) {
                    Object[] errorArgs = s.a(7);
                    Method errorMethod = s.d(-4985211533853937036L, eventId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object event = s.c(-4984595265765016026L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-4983994763050512693L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag0Args = s.a(addKeyHigh, s.c(-4985136993959546895L, eventId).get(null), Boolean.valueOf(flag0), (char) addKeyMid, (short) addKeyLow);
            Method flag0Add = s.d(-4984076385733542838L, eventId);
            Object withFlag0;
            try {
                withFlag0 = flag0Add.invoke(builder, flag0Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = s.a(addKeyHigh, s.c(-4984792202700864088L, eventId).get(null), context, (char) addKeyMid, (short) addKeyLow);
            Method contextAdd = s.d(-4984076385733542838L, eventId);
            Object withContext;
            try {
                withContext = contextAdd.invoke(withFlag0, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] consentArgs = s.a(addKeyHigh, s.c(-4984714210778128351L, eventId).get(null), consent, (char) addKeyMid, (short) addKeyLow);
            Method consentAdd = s.d(-4984076385733542838L, eventId);
            Object withConsent;
            try {
                withConsent = consentAdd.invoke(withContext, consentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = s.a(addKeyHigh, s.c(-4984653243007592067L, eventId).get(null), data, (char) addKeyMid, (short) addKeyLow);
            Method dataAdd = s.d(-4984076385733542838L, eventId);
            Object withData;
            try {
                withData = dataAdd.invoke(withConsent, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-4983928552221865276L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(withData, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-4983862433431839655L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(long eventId, @NotNull boolean flag0, @NotNull L context) {
        try {
            long builderKey = eventId ^ 0x580f97ab09c1L;
            long addKey = eventId ^ 0x37cc80096904L;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x6811193af173L;
            long logKey = eventId ^ 0xcae47d6971fL;
            try {
                if (context == null) {
                    Object[] errorArgs = s.a(8);
                    Method errorMethod = s.d(-7894817415413916981L, eventId);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object event = s.c(-7895859445146945519L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-7896416751637977484L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag0Args = s.a(addKeyHigh, s.c(-7895305242429175986L, eventId).get(null), Boolean.valueOf(flag0), (char) addKeyMid, (short) addKeyLow);
            Method flag0Add = s.d(-7896497856743516939L, eventId);
            Object withFlag0;
            try {
                withFlag0 = flag0Add.invoke(builder, flag0Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = s.a(addKeyHigh, s.c(-7895527026092937961L, eventId).get(null), context, (char) addKeyMid, (short) addKeyLow);
            Method contextAdd = s.d(-7896497856743516939L, eventId);
            Object withContext;
            try {
                withContext = contextAdd.invoke(withFlag0, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-7896351089992621445L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(withContext, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-7896285262756793114L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(boolean flag0, o consent, long eventId) {
        try {
            long builderKey = eventId ^ 0x6a17ff907b5dL;
            long addKey = eventId ^ 0x5d4e8321b98L;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x5a09710183efL;
            long logKey = eventId ^ 0x3eb62fede583L;
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-2236467307644201752L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag0Args = s.a(addKeyHigh, s.c(-2237708820966951470L, eventId).get(null), Boolean.valueOf(flag0), (char) addKeyMid, (short) addKeyLow);
            Method flag0Add = s.d(-2236544016582695319L, eventId);
            Object withFlag0;
            try {
                withFlag0 = flag0Add.invoke(builder, flag0Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] consentArgs = s.a(addKeyHigh, s.c(-2237850121652258302L, eventId).get(null), consent, (char) addKeyMid, (short) addKeyLow);
            Method consentAdd = s.d(-2236544016582695319L, eventId);
            K record;
            try {
                record = (K) consentAdd.invoke(withFlag0, consentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            K target = record;
            Object event = s.c(-2238096781904035732L, eventId).get(null);
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-2236401577013030681L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(target, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-2236335751119649158L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(boolean flag0, int n, @Nullable o consent, char c, @Nullable B data, short sh) {
        try {
            long eventId = (long) n << 32 | (long) c << 48 >>> 32 | (long) sh << 48 >>> 48;
            long builderKey = eventId ^ 0x3ebb6c000565L;
            long addKey = eventId ^ 0x51787ba265a0L;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0xea5e291fdd7L;
            long logKey = eventId ^ 0x6a1abc7d9bbbL;
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-7003611468762993968L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flag0Args = s.a(addKeyHigh, s.c(-7004686204325999638L, eventId).get(null), Boolean.valueOf(flag0), (char) addKeyMid, (short) addKeyLow);
            Method flag0Add = s.d(-7003546306442405807L, eventId);
            Object withFlag0;
            try {
                withFlag0 = flag0Add.invoke(builder, flag0Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] consentArgs = s.a(addKeyHigh, s.c(-7004826371091708870L, eventId).get(null), consent, (char) addKeyMid, (short) addKeyLow);
            Method consentAdd = s.d(-7003546306442405807L, eventId);
            Object withConsent;
            try {
                withConsent = consentAdd.invoke(withFlag0, consentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = s.a(addKeyHigh, s.c(-7005140216901490284L, eventId).get(null), data, (char) addKeyMid, (short) addKeyLow);
            Method dataAdd = s.d(-7003546306442405807L, eventId);
            K record;
            try {
                record = (K) dataAdd.invoke(withConsent, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            K target = record;
            Object event = s.c(-7001009343245337720L, eventId).get(null);
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-7003413866091401505L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(target, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-7003479126257321918L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void F(long eventId) {
        try {
            long builderKey = eventId ^ 0x40044ef3302cL;
            long pairsKey = eventId ^ 0x701ac062c89eL;
            long logKey = eventId ^ 0x14a59e8eaef2L;
            Object event = s.c(-6081177809501090698L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-6086805356959981671L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-6086722034713191530L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(builder, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-6086656230797701877L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(@Nullable long eventId, @Nullable B data) {
        try {
            long builderKey = eventId ^ 0x6e0484395635L;
            long addKey = eventId ^ 0x1c7939b36f0L;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x5e1a0aa8ae87L;
            long logKey = eventId ^ 0x3aa55444c8ebL;
            Object event = s.c(-3637730761028621606L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-3630327058766300800L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = s.a(addKeyHigh, s.c(-3631890687677302076L, eventId).get(null), data, (char) addKeyMid, (short) addKeyLow);
            Method dataAdd = s.d(-3630403765926294783L, eventId);
            Object withData;
            try {
                withData = dataAdd.invoke(builder, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-3630270125134119537L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(withData, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-3630195518347875566L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(int n, char c, short sh) {
        try {
            long eventId = (long) n << 32 | (long) c << 48 >>> 32 | (long) sh << 48 >>> 48;
            long builderKey = eventId ^ 0x3642570a1902L;
            long pairsKey = eventId ^ 0x65cd99be1b0L;
            long logKey = eventId ^ 0x62e3877787dcL;
            Object event = s.c(-9028041471431607468L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-9031647441638803785L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-9031431627936779592L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(builder, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-9031498263934819291L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void B(int n, char c, short sh) {
        try {
            long eventId = (long) n << 32 | (long) c << 48 >>> 32 | (long) sh << 48 >>> 48;
            long builderKey = eventId ^ 0x772e25d154abL;
            long pairsKey = eventId ^ 0x4730ab40ac19L;
            long logKey = eventId ^ 0x238ff5acca75L;
            Object event = s.c(-3522662301141643438L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-3530710040982389986L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-3530635583850086639L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(builder, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-3530561238016661108L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void a(long eventId) {
        try {
            long builderKey = eventId ^ 0x16da9010926L;
            long pairsKey = eventId ^ 0x31732790f194L;
            long logKey = eventId ^ 0x55cc797c97f8L;
            Object event = s.c(-7885158887282255470L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-7886625729737742701L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-7886401188997717348L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(builder, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(-7886476939789028351L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void U(long eventId) {
        try {
            long builderKey = eventId ^ 0x4232ceadd359L;
            long pairsKey = eventId ^ 0x722c403c2bebL;
            long logKey = eventId ^ 0x16931ed04d87L;
            Object event = s.c(5254975078123742753L, eventId).get(null);
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(5256352708715773164L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(5256436030965184739L, eventId);
            Object pairs;
            try {
                pairs = pairsMethod.invoke(builder, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, event, pairs);
            Method logMethod = s.d(5256501615837081214L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void r(int n, j currentEvent, char c, short sh) {
        try {
            long eventId = (long) n << 32 | (long) c << 48 >>> 32 | (long) sh << 48 >>> 48;
            long builderKey = eventId ^ 0x162a90c3adb7L;
            long addKey = eventId ^ 0x79e98761cd72L;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x26341e525505L;
            long logKey = eventId ^ 0x428b40be3369L;
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(3898996772667916802L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] currentArgs = s.a(addKeyHigh, s.c(3893072523613389569L, eventId).get(null), currentEvent, (char) addKeyMid, (short) addKeyLow);
            Method currentAdd = s.d(3899078429408227459L, eventId);
            Object withCurrent;
            try {
                withCurrent = currentAdd.invoke(builder, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(3899211967793989133L, eventId);
            List pairs;
            try {
                pairs = (List) pairsMethod.invoke(withCurrent, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, s.c(3892976308377631562L, eventId).get(null), pairs);
            Method logMethod = s.d(3899145613082759312L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void N(@Nullable B data, long eventId) {
        try {
            long builderKey = eventId ^ 0x47dfa8850798L;
            long addKey = eventId ^ 0x281cbf27675dL;
            int addKeyHigh = (int) (addKey >>> 32);
            int addKeyMid = (int) (addKey << 32 >>> 48);
            int addKeyLow = (int) (addKey << 48 >>> 48);
            long pairsKey = eventId ^ 0x77c12614ff2aL;
            long logKey = eventId ^ 0x137e78f89946L;
            Object[] builderArgs = s.a(builderKey);
            Method builderMethod = s.d(-7191310596552087507L, eventId);
            Object builder;
            try {
                builder = builderMethod.invoke(this, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = s.a(addKeyHigh, s.c(-7190621934679381143L, eventId).get(null), data, (char) addKeyMid, (short) addKeyLow);
            Method dataAdd = s.d(-7191370261147067732L, eventId);
            Object withData;
            try {
                withData = dataAdd.invoke(builder, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairsArgs = s.a(pairsKey);
            Method pairsMethod = s.d(-7191235589426467806L, eventId);
            List pairs;
            try {
                pairs = (List) pairsMethod.invoke(withData, pairsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = s.a(logKey, s.c(-7194084193189213331L, eventId).get(null), pairs);
            Method logMethod = s.d(-7191160415033443649L, eventId);
            try {
                logMethod.invoke(null, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws the argument or state error that belongs to the given check code.
    private static void r(int code) {
        long stringKey = 11035861438702L;
        int mode = w.N();
        String format;
        pickFormat: {
            try {
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        format = a(-2090435430 - 14396, 2090435430 - 781, (int) stringKey);
                        break pickFormat;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            format = a(-2090435430 - 14395, -2090435430 - 26559, (int) stringKey);
        }
        int argCount;
        countArgs: {
            IllegalStateException failure;
            try {
                argCount = code;
                if (mode != 0) {
                    break countArgs;
                }
                switch (argCount) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        argCount = 3;
                        break countArgs;
                    default:
                        break;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException wrapped) {
                    failure = wrapped;
                    throw a(failure);
                }
            }
            try {
                argCount = 2;
                break countArgs;
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw a(failure);
        }
        Object[] formatArgs;
        firstArgSet: {
            IllegalStateException sevenFailure;
            sevenCase: {
                IllegalStateException pairFailure;
                pairCaught: {
                    pairCase: {
                        IllegalStateException mainFailure;
                        mainCaught: {
                            mainCase: {
                                IllegalStateException defaultFailure;
                                defaultCaught: {
                                    try {
                                        formatArgs = new Object[argCount];
                                        if (mode != 0) {
                                            break firstArgSet;
                                        }
                                        switch (code) {
                                            case 1:
                                            case 4:
                                            case 5:
                                            case 6:
                                            case 8:
                                                break mainCase;
                                            case 2:
                                            case 3:
                                                break pairCase;
                                            case 7:
                                                break sevenCase;
                                            default:
                                                break;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw a(caught);
                                        } catch (IllegalStateException wrapped) {
                                            defaultFailure = wrapped;
                                            break defaultCaught;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = a(-2090435430 - 14398, -2090435430 - 26551, (int) stringKey);
                                            if (mode != 0) {
                                                break mainCase;
                                            }
                                            break firstArgSet;
                                        } catch (IllegalStateException caught) {
                                            defaultFailure = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        mainFailure = caught;
                                        break mainCaught;
                                    }
                                }
                                try {
                                    throw a(defaultFailure);
                                } catch (IllegalStateException caught) {
                                    mainFailure = caught;
                                    break mainCaught;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = a(-2090435430 - 14397, 2090435430 + 29064, (int) stringKey);
                                    if (mode != 0) {
                                        break pairCase;
                                    }
                                    break firstArgSet;
                                } catch (IllegalStateException caught) {
                                    mainFailure = caught;
                                }
                            } catch (IllegalStateException caught) {
                                pairFailure = caught;
                                break pairCaught;
                            }
                        }
                        try {
                            throw a(mainFailure);
                        } catch (IllegalStateException caught) {
                            pairFailure = caught;
                            break pairCaught;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = a(-2090435430 - 14400, -2090435430 - 8651, (int) stringKey);
                            if (mode != 0) {
                                break sevenCase;
                            }
                            break firstArgSet;
                        } catch (IllegalStateException caught) {
                            pairFailure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        sevenFailure = caught;
                        throw a(sevenFailure);
                    }
                }
                try {
                    throw a(pairFailure);
                } catch (IllegalStateException caught) {
                    sevenFailure = caught;
                    throw a(sevenFailure);
                }
            }
            try {
                formatArgs[0] = a(-2090435430 - 14399, 2090435430 + 3081, (int) stringKey);
                break firstArgSet;
            } catch (IllegalStateException caught) {
                sevenFailure = caught;
            }
            throw a(sevenFailure);
        }
        secondArgSet: {
            IllegalStateException failure;
            try {
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        formatArgs[1] = a(-2090435430 - 14402, -2090435430 - 995, (int) stringKey);
                        if (mode != 0) {
                            break;
                        }
                        break secondArgSet;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException wrapped) {
                    failure = wrapped;
                    throw a(failure);
                }
            }
            try {
                formatArgs[1] = a(-2090435430 - 14401, -2090435430 - 3990, (int) stringKey);
                break secondArgSet;
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw a(failure);
        }
        thirdArgSet: {
            IllegalStateException caseEightFailure;
            caseEight: {
                IllegalStateException caseSixFailure;
                caseSixCaught: {
                    caseSix: {
                        IllegalStateException caseFiveFailure;
                        caseFiveCaught: {
                            caseFive: {
                                IllegalStateException caseFourFailure;
                                caseFourCaught: {
                                    caseFour: {
                                        IllegalStateException caseThreeFailure;
                                        caseThreeCaught: {
                                            caseThree: {
                                                IllegalStateException caseTwoFailure;
                                                caseTwoCaught: {
                                                    caseTwo: {
                                                        IllegalStateException caseOneFailure;
                                                        caseOneCaught: {
                                                            try {
                                                                switch (code) {
                                                                    case 1:
                                                                        break;
                                                                    case 2:
                                                                        break caseTwo;
                                                                    case 3:
                                                                        break caseThree;
                                                                    case 4:
                                                                        break caseFour;
                                                                    case 5:
                                                                        break caseFive;
                                                                    case 6:
                                                                    case 7:
                                                                        break caseSix;
                                                                    case 8:
                                                                        break caseEight;
                                                                    default:
                                                                        if (mode != 0) {
                                                                            break;
                                                                        }
                                                                        break thirdArgSet;
                                                                }
                                                            } catch (IllegalStateException caught) {
                                                                try {
                                                                    throw a(caught);
                                                                } catch (IllegalStateException wrapped) {
                                                                    caseOneFailure = wrapped;
                                                                    break caseOneCaught;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    formatArgs[2] = a(-2090435430 - 14404, -2090435430 - 28783,
                                                                            (int) stringKey);
                                                                    if (mode != 0) {
                                                                        break caseTwo;
                                                                    }
                                                                    break thirdArgSet;
                                                                } catch (IllegalStateException caught) {
                                                                    caseOneFailure = caught;
                                                                }
                                                            } catch (IllegalStateException caught) {
                                                                caseTwoFailure = caught;
                                                                break caseTwoCaught;
                                                            }
                                                        }
                                                        try {
                                                            throw a(caseOneFailure);
                                                        } catch (IllegalStateException caught) {
                                                            caseTwoFailure = caught;
                                                            break caseTwoCaught;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            formatArgs[2] = a(-2090435430 - 14403, -2090435430 - 28648,
                                                                    (int) stringKey);
                                                            if (mode != 0) {
                                                                break caseThree;
                                                            }
                                                            break thirdArgSet;
                                                        } catch (IllegalStateException caught) {
                                                            caseTwoFailure = caught;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        caseThreeFailure = caught;
                                                        break caseThreeCaught;
                                                    }
                                                }
                                                try {
                                                    throw a(caseTwoFailure);
                                                } catch (IllegalStateException caught) {
                                                    caseThreeFailure = caught;
                                                    break caseThreeCaught;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[2] = a(-2090435430 - 14406, -2090435430 - 2903, (int) stringKey);
                                                    if (mode != 0) {
                                                        break caseFour;
                                                    }
                                                    break thirdArgSet;
                                                } catch (IllegalStateException caught) {
                                                    caseThreeFailure = caught;
                                                }
                                            } catch (IllegalStateException caught) {
                                                caseFourFailure = caught;
                                                break caseFourCaught;
                                            }
                                        }
                                        try {
                                            throw a(caseThreeFailure);
                                        } catch (IllegalStateException caught) {
                                            caseFourFailure = caught;
                                            break caseFourCaught;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[2] = a(-2090435430 - 14405, 2090435430 + 20848, (int) stringKey);
                                            if (mode != 0) {
                                                break caseFive;
                                            }
                                            break thirdArgSet;
                                        } catch (IllegalStateException caught) {
                                            caseFourFailure = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        caseFiveFailure = caught;
                                        break caseFiveCaught;
                                    }
                                }
                                try {
                                    throw a(caseFourFailure);
                                } catch (IllegalStateException caught) {
                                    caseFiveFailure = caught;
                                    break caseFiveCaught;
                                }
                            }
                            try {
                                try {
                                    formatArgs[2] = a(-2090435430 - 14408, 2090435430 + 11564, (int) stringKey);
                                    if (mode != 0) {
                                        break caseSix;
                                    }
                                    break thirdArgSet;
                                } catch (IllegalStateException caught) {
                                    caseFiveFailure = caught;
                                }
                            } catch (IllegalStateException caught) {
                                caseSixFailure = caught;
                                break caseSixCaught;
                            }
                        }
                        try {
                            throw a(caseFiveFailure);
                        } catch (IllegalStateException caught) {
                            caseSixFailure = caught;
                            break caseSixCaught;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = a(-2090435430 - 14407, -2090435430 - 5848, (int) stringKey);
                            if (mode != 0) {
                                break caseEight;
                            }
                            break thirdArgSet;
                        } catch (IllegalStateException caught) {
                            caseSixFailure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        caseEightFailure = caught;
                        throw a(caseEightFailure);
                    }
                }
                try {
                    throw a(caseSixFailure);
                } catch (IllegalStateException caught) {
                    caseEightFailure = caught;
                    throw a(caseEightFailure);
                }
            }
            try {
                formatArgs[2] = a(-2090435430 - 14410, 2090435430 + 18598, (int) stringKey);
                break thirdArgSet;
            } catch (IllegalStateException caught) {
                caseEightFailure = caught;
            }
            throw a(caseEightFailure);
        }
        RuntimeException error;
        pickError: {
            String message;
            try {
                message = String.format(format, formatArgs);
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        error = new IllegalStateException(message);
                        break pickError;
                }
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
            error = new IllegalArgumentException(message);
        }
        throw error;
    }

    public static void r(int[] values) {
        N = values;
    }

    public static int[] r() {
        return N;
    }

    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String a(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffff94b0) & 0xffff;
        if (F.c[slot] == null) {
            char[] chars = b[slot].toCharArray();
            int initialValue;
            switch (chars[0] & 0xff) {
                case 0:
                    initialValue = 70;
                    break;
                case 1:
                    initialValue = 84;
                    break;
                case 2:
                    initialValue = 181;
                    break;
                case 3:
                    initialValue = 170;
                    break;
                case 4:
                    initialValue = 49;
                    break;
                case 5:
                    initialValue = 101;
                    break;
                case 6:
                    initialValue = 74;
                    break;
                case 7:
                    initialValue = 57;
                    break;
                case 8:
                    initialValue = 47;
                    break;
                case 9:
                    initialValue = 234;
                    break;
                case 10:
                    initialValue = 237;
                    break;
                case 11:
                    initialValue = 116;
                    break;
                case 12:
                    initialValue = 41;
                    break;
                case 13:
                    initialValue = 106;
                    break;
                case 14:
                    initialValue = 11;
                    break;
                case 15:
                    initialValue = 119;
                    break;
                case 16:
                    initialValue = 91;
                    break;
                case 17:
                    initialValue = 134;
                    break;
                case 18:
                    initialValue = 131;
                    break;
                case 19:
                    initialValue = 5;
                    break;
                case 20:
                    initialValue = 127;
                    break;
                case 21:
                    initialValue = 161;
                    break;
                case 22:
                    initialValue = 141;
                    break;
                case 23:
                    initialValue = 151;
                    break;
                case 24:
                    initialValue = 64;
                    break;
                case 25:
                    initialValue = 232;
                    break;
                case 26:
                    initialValue = 59;
                    break;
                case 27:
                    initialValue = 48;
                    break;
                case 28:
                    initialValue = 125;
                    break;
                case 29:
                    initialValue = 213;
                    break;
                case 30:
                    initialValue = 95;
                    break;
                case 31:
                    initialValue = 254;
                    break;
                case 32:
                    initialValue = 99;
                    break;
                case 33:
                    initialValue = 255;
                    break;
                case 34:
                    initialValue = 50;
                    break;
                case 35:
                    initialValue = 128;
                    break;
                case 36:
                    initialValue = 146;
                    break;
                case 37:
                    initialValue = 62;
                    break;
                case 38:
                    initialValue = 196;
                    break;
                case 39:
                    initialValue = 177;
                    break;
                case 40:
                    initialValue = 117;
                    break;
                case 41:
                    initialValue = 220;
                    break;
                case 42:
                    initialValue = 163;
                    break;
                case 43:
                    initialValue = 231;
                    break;
                case 44:
                    initialValue = 139;
                    break;
                case 45:
                    initialValue = 96;
                    break;
                case 46:
                    initialValue = 199;
                    break;
                case 47:
                    initialValue = 22;
                    break;
                case 48:
                    initialValue = 13;
                    break;
                case 49:
                    initialValue = 68;
                    break;
                case 50:
                    initialValue = 86;
                    break;
                case 51:
                    initialValue = 87;
                    break;
                case 52:
                    initialValue = 148;
                    break;
                case 53:
                    initialValue = 113;
                    break;
                case 54:
                    initialValue = 147;
                    break;
                case 55:
                    initialValue = 159;
                    break;
                case 56:
                    initialValue = 44;
                    break;
                case 57:
                    initialValue = 142;
                    break;
                case 58:
                    initialValue = 115;
                    break;
                case 59:
                    initialValue = 253;
                    break;
                case 60:
                    initialValue = 6;
                    break;
                case 61:
                    initialValue = 73;
                    break;
                case 62:
                    initialValue = 182;
                    break;
                case 63:
                    initialValue = 43;
                    break;
                case 64:
                    initialValue = 121;
                    break;
                case 65:
                    initialValue = 38;
                    break;
                case 66:
                    initialValue = 2;
                    break;
                case 67:
                    initialValue = 72;
                    break;
                case 68:
                    initialValue = 160;
                    break;
                case 69:
                    initialValue = 152;
                    break;
                case 70:
                    initialValue = 8;
                    break;
                case 71:
                    initialValue = 198;
                    break;
                case 72:
                    initialValue = 79;
                    break;
                case 73:
                    initialValue = 208;
                    break;
                case 74:
                    initialValue = 120;
                    break;
                case 75:
                    initialValue = 67;
                    break;
                case 76:
                    initialValue = 126;
                    break;
                case 77:
                    initialValue = 108;
                    break;
                case 78:
                    initialValue = 217;
                    break;
                case 79:
                    initialValue = 77;
                    break;
                case 80:
                    initialValue = 28;
                    break;
                case 81:
                    initialValue = 53;
                    break;
                case 82:
                    initialValue = 71;
                    break;
                case 83:
                    initialValue = 158;
                    break;
                case 84:
                    initialValue = 157;
                    break;
                case 85:
                    initialValue = 46;
                    break;
                case 86:
                    initialValue = 178;
                    break;
                case 87:
                    initialValue = 10;
                    break;
                case 88:
                    initialValue = 242;
                    break;
                case 89:
                    initialValue = 144;
                    break;
                case 90:
                    initialValue = 224;
                    break;
                case 91:
                    initialValue = 26;
                    break;
                case 92:
                    initialValue = 76;
                    break;
                case 93:
                    initialValue = 247;
                    break;
                case 94:
                    initialValue = 164;
                    break;
                case 95:
                    initialValue = 171;
                    break;
                case 96:
                    initialValue = 136;
                    break;
                case 97:
                    initialValue = 65;
                    break;
                case 98:
                    initialValue = 176;
                    break;
                case 99:
                    initialValue = 167;
                    break;
                case 100:
                    initialValue = 29;
                    break;
                case 101:
                    initialValue = 21;
                    break;
                case 102:
                    initialValue = 194;
                    break;
                case 103:
                    initialValue = 222;
                    break;
                case 104:
                    initialValue = 230;
                    break;
                case 105:
                    initialValue = 122;
                    break;
                case 106:
                    initialValue = 169;
                    break;
                case 107:
                    initialValue = 20;
                    break;
                case 108:
                    initialValue = 210;
                    break;
                case 109:
                    initialValue = 27;
                    break;
                case 110:
                    initialValue = 188;
                    break;
                case 111:
                    initialValue = 88;
                    break;
                case 112:
                    initialValue = 227;
                    break;
                case 113:
                    initialValue = 32;
                    break;
                case 114:
                    initialValue = 143;
                    break;
                case 115:
                    initialValue = 17;
                    break;
                case 116:
                    initialValue = 241;
                    break;
                case 117:
                    initialValue = 186;
                    break;
                case 118:
                    initialValue = 238;
                    break;
                case 119:
                    initialValue = 218;
                    break;
                case 120:
                    initialValue = 207;
                    break;
                case 121:
                    initialValue = 190;
                    break;
                case 122:
                    initialValue = 18;
                    break;
                case 123:
                    initialValue = 132;
                    break;
                case 124:
                    initialValue = 236;
                    break;
                case 125:
                    initialValue = 223;
                    break;
                case 126:
                    initialValue = 4;
                    break;
                case 127:
                    initialValue = 34;
                    break;
                case 128:
                    initialValue = 33;
                    break;
                case 129:
                    initialValue = 201;
                    break;
                case 130:
                    initialValue = 31;
                    break;
                case 131:
                    initialValue = 39;
                    break;
                case 132:
                    initialValue = 205;
                    break;
                case 133:
                    initialValue = 1;
                    break;
                case 134:
                    initialValue = 145;
                    break;
                case 135:
                    initialValue = 150;
                    break;
                case 136:
                    initialValue = 251;
                    break;
                case 137:
                    initialValue = 189;
                    break;
                case 138:
                    initialValue = 215;
                    break;
                case 139:
                    initialValue = 173;
                    break;
                case 140:
                    initialValue = 229;
                    break;
                case 141:
                    initialValue = 92;
                    break;
                case 142:
                    initialValue = 228;
                    break;
                case 143:
                    initialValue = 97;
                    break;
                case 144:
                    initialValue = 124;
                    break;
                case 145:
                    initialValue = 61;
                    break;
                case 146:
                    initialValue = 138;
                    break;
                case 147:
                    initialValue = 212;
                    break;
                case 148:
                    initialValue = 24;
                    break;
                case 149:
                    initialValue = 98;
                    break;
                case 150:
                    initialValue = 166;
                    break;
                case 151:
                    initialValue = 193;
                    break;
                case 152:
                    initialValue = 42;
                    break;
                case 153:
                    initialValue = 23;
                    break;
                case 154:
                    initialValue = 19;
                    break;
                case 155:
                    initialValue = 200;
                    break;
                case 156:
                    initialValue = 66;
                    break;
                case 157:
                    initialValue = 187;
                    break;
                case 158:
                    initialValue = 63;
                    break;
                case 159:
                    initialValue = 155;
                    break;
                case 160:
                    initialValue = 105;
                    break;
                case 161:
                    initialValue = 93;
                    break;
                case 162:
                    initialValue = 195;
                    break;
                case 163:
                    initialValue = 162;
                    break;
                case 164:
                    initialValue = 35;
                    break;
                case 165:
                    initialValue = 174;
                    break;
                case 166:
                    initialValue = 80;
                    break;
                case 167:
                    initialValue = 3;
                    break;
                case 168:
                    initialValue = 153;
                    break;
                case 169:
                    initialValue = 226;
                    break;
                case 170:
                    initialValue = 154;
                    break;
                case 171:
                    initialValue = 179;
                    break;
                case 172:
                    initialValue = 90;
                    break;
                case 173:
                    initialValue = 14;
                    break;
                case 174:
                    initialValue = 233;
                    break;
                case 175:
                    initialValue = 249;
                    break;
                case 176:
                    initialValue = 45;
                    break;
                case 177:
                    initialValue = 206;
                    break;
                case 178:
                    initialValue = 140;
                    break;
                case 179:
                    initialValue = 219;
                    break;
                case 180:
                    initialValue = 191;
                    break;
                case 181:
                    initialValue = 165;
                    break;
                case 182:
                    initialValue = 104;
                    break;
                case 183:
                    initialValue = 252;
                    break;
                case 184:
                    initialValue = 111;
                    break;
                case 185:
                    initialValue = 16;
                    break;
                case 186:
                    initialValue = 40;
                    break;
                case 187:
                    initialValue = 197;
                    break;
                case 188:
                    initialValue = 81;
                    break;
                case 189:
                    initialValue = 0;
                    break;
                case 190:
                    initialValue = 52;
                    break;
                case 191:
                    initialValue = 12;
                    break;
                case 192:
                    initialValue = 180;
                    break;
                case 193:
                    initialValue = 83;
                    break;
                case 194:
                    initialValue = 100;
                    break;
                case 195:
                    initialValue = 75;
                    break;
                case 196:
                    initialValue = 185;
                    break;
                case 197:
                    initialValue = 89;
                    break;
                case 198:
                    initialValue = 103;
                    break;
                case 199:
                    initialValue = 51;
                    break;
                case 200:
                    initialValue = 56;
                    break;
                case 201:
                    initialValue = 123;
                    break;
                case 202:
                    initialValue = 130;
                    break;
                case 203:
                    initialValue = 37;
                    break;
                case 204:
                    initialValue = 58;
                    break;
                case 205:
                    initialValue = 168;
                    break;
                case 206:
                    initialValue = 60;
                    break;
                case 207:
                    initialValue = 211;
                    break;
                case 208:
                    initialValue = 243;
                    break;
                case 209:
                    initialValue = 203;
                    break;
                case 210:
                    initialValue = 118;
                    break;
                case 211:
                    initialValue = 225;
                    break;
                case 212:
                    initialValue = 184;
                    break;
                case 213:
                    initialValue = 15;
                    break;
                case 214:
                    initialValue = 94;
                    break;
                case 215:
                    initialValue = 204;
                    break;
                case 216:
                    initialValue = 214;
                    break;
                case 217:
                    initialValue = 110;
                    break;
                case 218:
                    initialValue = 69;
                    break;
                case 219:
                    initialValue = 149;
                    break;
                case 220:
                    initialValue = 250;
                    break;
                case 221:
                    initialValue = 129;
                    break;
                case 222:
                    initialValue = 175;
                    break;
                case 223:
                    initialValue = 107;
                    break;
                case 224:
                    initialValue = 240;
                    break;
                case 225:
                    initialValue = 192;
                    break;
                case 226:
                    initialValue = 82;
                    break;
                case 227:
                    initialValue = 54;
                    break;
                case 228:
                    initialValue = 209;
                    break;
                case 229:
                    initialValue = 239;
                    break;
                case 230:
                    initialValue = 133;
                    break;
                case 231:
                    initialValue = 137;
                    break;
                case 232:
                    initialValue = 235;
                    break;
                case 233:
                    initialValue = 245;
                    break;
                case 234:
                    initialValue = 114;
                    break;
                case 235:
                    initialValue = 246;
                    break;
                case 236:
                    initialValue = 78;
                    break;
                case 237:
                    initialValue = 30;
                    break;
                case 238:
                    initialValue = 102;
                    break;
                case 239:
                    initialValue = 109;
                    break;
                case 240:
                    initialValue = 9;
                    break;
                case 241:
                    initialValue = 248;
                    break;
                case 242:
                    initialValue = 55;
                    break;
                case 243:
                    initialValue = 135;
                    break;
                case 244:
                    initialValue = 7;
                    break;
                case 245:
                    initialValue = 172;
                    break;
                case 246:
                    initialValue = 156;
                    break;
                case 247:
                    initialValue = 112;
                    break;
                case 248:
                    initialValue = 202;
                    break;
                case 249:
                    initialValue = 85;
                    break;
                case 250:
                    initialValue = 216;
                    break;
                case 251:
                    initialValue = 36;
                    break;
                case 252:
                    initialValue = 183;
                    break;
                case 253:
                    initialValue = 221;
                    break;
                case 254:
                    initialValue = 244;
                    break;
                default:
                    initialValue = 25;
                    break;
            }
            int value = initialValue;
            int mixed;
            int evenMask = ((mixed = seed ^ key) & 0xff) - value;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - value;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
                }
            }
            F.c[slot] = new String(chars).intern();
        }
        return F.c[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
