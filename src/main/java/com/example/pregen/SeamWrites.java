/*
 * Holds block edits that cross from one chunk into another and sends each to the form its target
 * chunk is in. route hands back writes for chunks marked written, so the caller can merge them
 * into saved data, and also applies them to any kept Final copy. Other writes wait in pending
 * until take removes them for applyToGenerating or putBack returns them. The handled, written and
 * generated bitsets record each chunk's progress and choose the route, and pruneFinals drops state
 * once a chunk and its planned neighbours are handled. Static helpers decode and patch stored
 * chunk NBT, and every instance method locks the instance.
 */
package com.example.pregen;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongPredicate;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2804;
import net.minecraft.class_2806;
import net.minecraft.class_2826;
import net.minecraft.class_2839;
import net.minecraft.class_2841;
import net.minecraft.class_2902;

/** Cross-chunk block edits that have not yet been applied to their target chunk. */
final class SeamWrites {
  /**
   * One block change at absolute coordinates: applying it expects before and puts after;
   * blockEntity may be null.
   */
  record Write(
      int x, int y, int z, class_2680 before, class_2680 after, class_2487 blockEntity) {}

  static final Codec<class_2841<class_2680>> BLOCK_STATE_CODEC = Mc.blockStatesCodec();
  /**
   * Static volatile flags shared by every instance and thread; importStoredChunks and
   * readBackAlways take their start values from system properties, with importStoredChunks true
   * unless the property says otherwise.
   */
  static volatile boolean enabled = true;
  static volatile boolean importStoredChunks =
      Boolean.parseBoolean(System.getProperty("fastpregen.importStoredChunks", "true"));
  static volatile boolean readBackAlways = Boolean.getBoolean("fastpregen.readBackAlways");
  static volatile boolean joinStoredChunks = true;
  /**
   * Writes waiting per chunk key, kept in the order they were added, except that importStored and
   * putBack insert at the front.
   */
  private final Long2ObjectOpenHashMap<List<Write>> pending = new Long2ObjectOpenHashMap<>();
  /**
   * Bitset of chunks that markHandled has seen; route never queues writes for a planned chunk once
   * it is set here.
   */
  private final Map<Long, long[]> handled = new HashMap<>();
  /**
   * Bitset of chunks whose writes route hands back for merging instead of queuing, set by
   * markHandled(wrote) or markExisting.
   */
  private final Map<Long, long[]> written = new HashMap<>();
  /**
   * Subset of written chunks cleared again by keptByServer; intoGenerated filters by it.
   */
  private final Map<Long, long[]> generated = new HashMap<>();

  /**
   * Kept copy of a chunk's section states, heightmap arrays and the writes updateFinal applied to
   * it.
   */
  record Final(
      class_2841<class_2680>[] states,
      Map<class_2902.class_2903, long[]> heightmaps,
      List<Write> merged) {}

  private final Map<Long, Final> finals = new HashMap<>();
  private final LongOpenHashSet storedRead = new LongOpenHashSet();
  /**
   * Lowest section Y used to index every kept Final; one value shared by all chunks and
   * overwritten by each keepFinal.
   */
  private int minSection;
  /**
   * Net count of writes taken but not put back: take adds, putBack subtracts.
   */
  private long carried;
  private long mergedBack;
  private long joinedExisting;
  private long importedWrites;
  private long borderChunksSaved;
  private long ringChunksSaved;
  private long continuedChunks;
  private long relitChunks;

  /**
   * Clears per-run maps and sets but leaves the running counters untouched.
   */
  synchronized void forgetRun() {
    pending.clear();
    handled.clear();
    written.clear();
    generated.clear();
    finals.clear();
    storedRead.clear();
  }

  /**
   * A chunk is always marked handled; only when it wrote is it also marked written and generated,
   * which makes later writes for it merge back.
   */
  synchronized void markHandled(long chunk, boolean wrote) {
    set(handled, chunk);
    if (wrote) {
      set(written, chunk);
      set(generated, chunk);
    }
  }

  /**
   * Clears only the generated bit, so route still treats these chunks as written and keeps merging
   * back.
   */
  synchronized void keptByServer(Iterable<Long> chunks) {
    for (long chunk : chunks) clear(generated, chunk);
  }

  synchronized boolean isGenerated(long chunk) {
    return isSet(generated, chunk);
  }

  /**
   * Returns a new map holding only the entries whose chunk has its generated bit set; the lists
   * are shared, not copied.
   */
  synchronized Map<Long, List<Write>> intoGenerated(Map<Long, List<Write>> writes) {
    var ours = new HashMap<Long, List<Write>>();
    for (var entry : writes.entrySet()) {
      if (isSet(generated, entry.getKey())) ours.put(entry.getKey(), entry.getValue());
    }
    return ours;
  }

  /**
   * Marks a chunk written without marking it handled, so its writes merge back while
   * hasUnhandledNeighbor can still count it as pending.
   */
  synchronized void markExisting(long chunk) {
    set(written, chunk);
    joinedExisting++;
  }

  synchronized boolean isHandled(long chunk) {
    return isSet(handled, chunk);
  }

  synchronized boolean isMergeable(long chunk) {
    return isSet(written, chunk);
  }

  synchronized boolean storedWasRead(long chunk) {
    return storedRead.contains(chunk);
  }

  synchronized void markStoredRead(long chunk) {
    storedRead.add(chunk);
  }

  synchronized void countBorderSaved(int chunks) {
    borderChunksSaved += chunks;
  }

  synchronized void countRingSaved(int chunks) {
    ringChunksSaved += chunks;
  }

  synchronized long ringChunksSaved() {
    return ringChunksSaved;
  }

  synchronized void countContinued() {
    continuedChunks++;
  }

  synchronized void countRelit(int chunks) {
    relitChunks += chunks;
  }

  synchronized long relit() {
    return relitChunks;
  }

  synchronized long continued() {
    return continuedChunks;
  }

  /**
   * Inserts at index 0 so imported writes come before any already queued for the chunk; an empty
   * list adds no pending entry.
   */
  synchronized void importStored(long chunk, List<Write> writes) {
    if (writes.isEmpty()) return;
    pending.computeIfAbsent(chunk, key -> new ArrayList<>()).addAll(0, writes);
    importedWrites += writes.size();
  }

  /**
   * Returns an immutable copy, so callers cannot change the queue; missing chunks give an empty
   * list.
   */
  synchronized List<Write> peek(long chunk) {
    List<Write> writes = pending.get(chunk);
    return writes == null ? List.of() : List.copyOf(writes);
  }

  synchronized boolean hasPending(long chunk) {
    List<Write> writes = pending.get(chunk);
    return writes != null && !writes.isEmpty();
  }

  /**
   * Written chunks go to the returned map and into their kept Final. Otherwise a chunk in the plan
   * is queued only if not yet handled, and one outside it only if heldByServer rejects it; every
   * other write is dropped.
   */
  synchronized Map<Long, List<Write>> route(
      Map<Long, List<Write>> writes, ChunkBatchPlan plan, LongPredicate heldByServer) {
    var backToSaved = new HashMap<Long, List<Write>>();
    for (var entry : writes.entrySet()) {
      long chunk = entry.getKey();
      if (isSet(written, chunk)) {
        backToSaved.put(chunk, entry.getValue());
        mergedBack += entry.getValue().size();
        updateFinal(chunk, entry.getValue());
        continue;
      }
      boolean generating =
          plan.generates(class_1923.method_8325(chunk), class_1923.method_8332(chunk));
      // Example: a planned chunk that is already handled but not written fails the first branch,
      // so its writes are discarded.
      if (generating ? !isSet(handled, chunk) : !heldByServer.test(chunk)) {
        pending.computeIfAbsent(chunk, key -> new ArrayList<>()).addAll(entry.getValue());
      }
    }
    return backToSaved;
  }

  /**
   * Copies each section through writableCopy and clones each heightmap array, so later updateFinal
   * edits do not touch the saved chunk.
   */
  synchronized void keepFinal(long chunk, class_2791 saved) {
    class_2826[] sections = saved.method_12006();
    @SuppressWarnings({"unchecked", "rawtypes"})
    class_2841<class_2680>[] copy = new class_2841[sections.length];
    for (int i = 0; i < sections.length; i++) {
      copy[i] = writableCopy(sections[i].method_12265());
    }
    var heightmaps = new EnumMap<class_2902.class_2903, long[]>(class_2902.class_2903.class);
    for (var entry : saved.method_12011()) {
      heightmaps.put(entry.getKey(), entry.getValue().method_12598().clone());
    }
    finals.put(chunk, new Final(copy, heightmaps, new ArrayList<>()));
    // Sets the shared minSection from this chunk, which later index math for every Final relies
    // on.
    minSection = saved.method_32891();
  }

  synchronized void keepFinal(long chunk, Final stored, int minSectionY) {
    finals.put(chunk, stored);
    minSection = minSectionY;
  }

  /**
   * False when DataVersion is absent or differs from Mc.dataVersion(), which makes storedStatus
   * return null.
   */
  private static boolean currentVersion(class_2487 chunk) {
    return chunk.method_10545("DataVersion")
        && McNbt.intOr(chunk, "DataVersion", 0) == Mc.dataVersion();
  }

  static class_2806 storedStatus(class_2487 chunk) {
    if (!currentVersion(chunk) || !chunk.method_10545("Status")) return null;
    return class_2806.method_12168(McNbt.string(chunk, "Status", ""));
  }

  static Final finalFromStored(class_2487 chunk, int minSectionY, int sectionCount) {
    // Defaults the lowest accepted status to field_12803.
    return finalFromStored(chunk, minSectionY, sectionCount, class_2806.field_12803);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  static Final finalFromStored(
      class_2487 chunk, int minSectionY, int sectionCount, class_2806 from) {
    class_2806 status = storedStatus(chunk);
    // Yields null when the version differs, the status is not at least from, or any section fails
    // to decode, so a partial copy is never returned.
    if (status == null || !status.method_12165(from)) return null;
    // One slot per section from minSectionY; stored sections outside that range or without
    // block_states are ignored.
    var states = new class_2841[sectionCount];
    class_2499 sections = McNbt.compounds(chunk, "sections");
    for (int i = 0; i < sections.size(); i++) {
      class_2487 section = McNbt.compound(sections, i);
      // Example: stored Y -4 with minSectionY -4 lands at index 0; Y 20 with sectionCount 24 is
      // skipped.
      int index = McNbt.byteOr(section, "Y", (byte) 0) - minSectionY;
      if (index < 0 || index >= sectionCount || !section.method_10545("block_states")) continue;
      var decoded =
          BLOCK_STATE_CODEC
              .parse(class_2509.field_11560, McNbt.compound(section, "block_states"))
              .result()
              .orElse(null);
      if (decoded == null) return null;
      states[index] = writableCopy(decoded);
    }
    // Sections the NBT lacked become empty containers, so no slot of the returned array is null.
    for (int i = 0; i < sectionCount; i++) if (states[i] == null) states[i] = Mc.emptyBlockStates();
    var heightmaps = new EnumMap<class_2902.class_2903, long[]>(class_2902.class_2903.class);
    class_2487 stored = McNbt.compound(chunk, "Heightmaps");
    // Only heightmap types present in the NBT are added; absent ones stay absent from the map.
    for (class_2902.class_2903 type : class_2902.class_2903.values()) {
      if (stored.method_10545(type.method_12605())) {
        heightmaps.put(type, McNbt.longs(stored, type.method_12605()));
      }
    }
    return new Final(states, heightmaps, new ArrayList<>());
  }

  static List<Write> diffStored(class_2487 chunk, class_2839 regenerated) {
    // Only chunks stored with status carvers are compared; any other status yields no writes.
    if (storedStatus(chunk) != class_2806.field_12801) return List.of();
    // Block coordinates are built from the regenerated chunk's position, not from the stored NBT.
    int minX = regenerated.method_12004().method_8326();
    int minZ = regenerated.method_12004().method_8328();
    // Indexes stored block entities by packed position; with duplicate positions the last one
    // wins.
    var blockEntities = new HashMap<Long, class_2487>();
    class_2499 entities = McNbt.compounds(chunk, "block_entities");
    for (int i = 0; i < entities.size(); i++) {
      class_2487 entity = McNbt.compound(entities, i);
      blockEntities.put(
          class_2338.method_10064(
              McNbt.intOr(entity, "x", 0), McNbt.intOr(entity, "y", 0), McNbt.intOr(entity, "z", 0)),
          entity);
    }
    var writes = new ArrayList<Write>();
    class_2826[] mine = regenerated.method_12006();
    class_2499 sections = McNbt.compounds(chunk, "sections");
    for (int i = 0; i < sections.size(); i++) {
      class_2487 section = McNbt.compound(sections, i);
      int sectionY = McNbt.byteOr(section, "Y", (byte) 0);
      // Section index comes from the regenerated chunk, and stored sections it cannot hold or that
      // fail to decode are skipped, not fatal.
      int index = regenerated.method_31603(sectionY);
      if (index < 0 || index >= mine.length || !section.method_10545("block_states")) continue;
      var stored =
          BLOCK_STATE_CODEC
              .parse(class_2509.field_11560, McNbt.compound(section, "block_states"))
              .result()
              .orElse(null);
      if (stored == null) continue;
      var generated = mine[index].method_12265();
      for (int y = 0; y < 16; y++)
        for (int z = 0; z < 16; z++)
          for (int x = 0; x < 16; x++) {
            var after = stored.method_12321(x, y, z);
            var before = generated.method_12321(x, y, z);
            // States are compared by identity, and each differing cell yields a write from the
            // regenerated state to the stored one.
            if (after == before) continue;
            int bx = minX + x;
            // Example: sectionY -4 and local y 3 give block y -61.
            int by = (sectionY << 4) + y;
            int bz = minZ + z;
            // A stored block entity is attached only when the new state returns true from
            // method_31709.
            class_2487 entity =
                after.method_31709()
                    ? blockEntities.get(class_2338.method_10064(bx, by, bz))
                    : null;
            writes.add(new Write(bx, by, bz, before, after, entity));
          }
    }
    return writes;
  }

  /**
   * Builds a fresh container holding only the source's non-air cells; an all-air source returns
   * the empty copy without visiting cells.
   */
  static class_2841<class_2680> writableCopy(class_2841<class_2680> source) {
    class_2680 air = class_2246.field_10124.method_9564();
    class_2841<class_2680> copy = Mc.emptyBlockStates();
    if (!source.method_19526(candidate -> candidate != air)) return copy;
    for (int y = 0; y < 16; y++)
      for (int z = 0; z < 16; z++)
        for (int x = 0; x < 16; x++) {
          var state = source.method_12321(x, y, z);
          if (state != air) copy.method_16678(x, y, z, state);
        }
    return copy;
  }

  synchronized Final finalOf(long chunk) {
    return finals.get(chunk);
  }

  /**
   * Checks the eight surrounding chunks, ignoring the centre, for any that the plan generates but
   * handled lacks.
   */
  synchronized boolean hasUnhandledNeighbor(long chunk, ChunkBatchPlan plan) {
    int x = class_1923.method_8325(chunk);
    int z = class_1923.method_8332(chunk);
    for (int dz = -1; dz <= 1; dz++)
      for (int dx = -1; dx <= 1; dx++) {
        if (dx == 0 && dz == 0) continue;
        if (plan.generates(x + dx, z + dz) && !isSet(handled, Mc.pack(x + dx, z + dz))) {
          return true;
        }
      }
    return false;
  }

  /**
   * Drops finals for settled chunks and pending writes for chunks outside the plan whose planned
   * neighbours are all handled.
   */
  synchronized void pruneFinals(ChunkBatchPlan plan) {
    finals.keySet().removeIf(chunk -> settled(chunk, plan));
    pending
        .keySet()
        .removeIf(
            chunk ->
                !plan.generates(class_1923.method_8325(chunk), class_1923.method_8332(chunk))
                    && !hasUnhandledNeighbor(chunk, plan));
  }

  /**
   * Settled means handled or outside the plan, with no planned neighbour still unhandled.
   */
  private boolean settled(long chunk, ChunkBatchPlan plan) {
    boolean inArea =
        plan.generates(class_1923.method_8325(chunk), class_1923.method_8332(chunk));
    return (!inArea || isSet(handled, chunk)) && !hasUnhandledNeighbor(chunk, plan);
  }

  synchronized int keptFinals() {
    return finals.size();
  }

  /**
   * Reverses take: writes go back to the front of the queue and carried is reduced by their count.
   */
  synchronized void putBack(long chunk, List<Write> writes) {
    if (writes.isEmpty()) return;
    pending.computeIfAbsent(chunk, key -> new ArrayList<>()).addAll(0, writes);
    carried -= writes.size();
  }

  /**
   * Removes the whole list so writes are applied at most once unless putBack returns them.
   */
  synchronized List<Write> take(long chunk) {
    List<Write> writes = pending.remove(chunk);
    if (writes == null) return List.of();
    carried += writes.size();
    return writes;
  }

  synchronized long carriedForward() {
    return carried;
  }

  synchronized long mergedBack() {
    return mergedBack;
  }

  synchronized int pendingChunks() {
    return pending.size();
  }

  synchronized long joinedExisting() {
    return joinedExisting;
  }

  synchronized long importedWrites() {
    return importedWrites;
  }

  synchronized long borderChunksSaved() {
    return borderChunksSaved;
  }

  /**
   * Sets each write's after state without checking before, in list order, so a later write at the
   * same spot wins.
   */
  static void applyToGenerating(class_2839 chunk, List<Write> writes) {
    var pos = new class_2338.class_2339();
    for (Write write : writes) {
      pos.method_10103(write.x(), write.y(), write.z());
      McBlocks.set(chunk, pos, write.after());
      // Blocks that hold a fluid are also marked for post-processing.
      if (!write.after().method_26227().method_15769()) {
        MinecraftVersion.markPosForPostProcessing(chunk, pos.method_10062());
      }
      // Adds the result of method_10553 on the write's block-entity tag, not the tag itself.
      if (write.blockEntity() != null) chunk.method_12042(write.blockEntity().method_10553());
    }
  }

  /**
   * Patches stored section NBT in place and returns whether any write applied; with none, the
   * chunk is left exactly as it was.
   */
  static boolean applyToSaved(class_2487 chunk, List<Write> writes) {
    class_2499 sections = McNbt.compounds(chunk, "sections");
    var sectionByY = new HashMap<Integer, class_2487>();
    for (int i = 0; i < sections.size(); i++) {
      class_2487 section = McNbt.compound(sections, i);
      sectionByY.put((int) McNbt.byteOr(section, "Y", (byte) 0), section);
    }
    var decoded = new HashMap<Integer, class_2841<class_2680>>();
    class_2499 blockEntities = McNbt.compounds(chunk, "block_entities");
    boolean changed = false;
    for (Write write : writes) {
      // Example: y -1 gives section -1 and local y 15, since both shift and mask round toward
      // negative infinity.
      int sectionY = write.y() >> 4;
      class_2487 section = sectionByY.get(sectionY);
      if (section == null || !section.method_10545("block_states")) continue;
      // Each section is decoded at most once while it decodes, and all writes to it share that
      // container before it is encoded again.
      var states =
          decoded.computeIfAbsent(
              sectionY,
              yKey ->
                  BLOCK_STATE_CODEC
                      .parse(class_2509.field_11560, McNbt.compound(section, "block_states"))
                      .result()
                      .orElse(null));
      if (states == null) continue;
      int x = write.x() & 15;
      int y = write.y() & 15;
      int z = write.z() & 15;
      // A write whose expected before state is no longer in the stored section is skipped.
      if (states.method_12321(x, y, z) != write.before()) continue;
      states.method_16678(x, y, z, write.after());
      // Clears every block entity at the position before adding the write's own, so a position
      // never gains a duplicate entry.
      removeBlockEntity(blockEntities, write.x(), write.y(), write.z());
      if (write.blockEntity() != null) blockEntities.add(write.blockEntity().method_10553());
      changed = true;
    }
    if (!changed) return false;
    // Only sections some write touched are encoded again; if encoding fails the old block_states
    // tag stays.
    for (var entry : decoded.entrySet()) {
      if (entry.getValue() == null) continue;
      BLOCK_STATE_CODEC
          .encodeStart(class_2509.field_11560, entry.getValue())
          .result()
          .ifPresent(
              tag -> sectionByY.get(entry.getKey()).method_10566("block_states", tag));
    }
    chunk.method_10566("block_entities", blockEntities);
    // Removes heightmaps of types where method_20454 is true and marks the chunk unlit after its
    // blocks changed.
    class_2487 heightmaps = McNbt.compound(chunk, "Heightmaps");
    for (var type : class_2902.class_2903.values()) {
      if (type.method_20454()) heightmaps.method_10551(type.method_12605());
    }
    chunk.method_10566("Heightmaps", heightmaps);
    chunk.method_10556("isLightOn", false);
    return true;
  }

  /**
   * Writes computed light layers into a stored chunk. Without {@code brighterOnly}, existing
   * layers are dropped first; with it, stored layers are merged keeping the brighter level, and
   * with {@code litChunk} sky layers that are not stored stay absent.
   */
  static boolean putLight(
      class_2487 chunk,
      class_2804[] block,
      class_2804[] sky,
      int bottomSection,
      boolean brighterOnly,
      boolean litChunk) {
    // Indexes sections by Y so layers can be matched to sections and new ones added.
    class_2499 sections = McNbt.compounds(chunk, "sections");
    var byY = new HashMap<Integer, class_2487>();
    for (int i = 0; i < sections.size(); i++) {
      class_2487 section = McNbt.compound(sections, i);
      byY.put((int) McNbt.byteOr(section, "Y", (byte) 0), section);
    }
    boolean changed = false;
    if (!brighterOnly) {
      for (class_2487 section : byY.values()) {
        if (section.method_10545("BlockLight")) { section.method_10551("BlockLight"); changed = true; }
        if (section.method_10545("SkyLight")) { section.method_10551("SkyLight"); changed = true; }
      }
    }
    // Layer count comes from block, or from sky when block is null, and both arrays are read by
    // that index from bottomSection.
    int count = block != null ? block.length : sky != null ? sky.length : 0;
    boolean added = false;
    for (int i = 0; i < count; i++) {
      int before = sections.size();
      changed |= putLayer(sections, byY, bottomSection + i, "BlockLight",
          block == null ? null : block[i], brighterOnly, false);
      changed |= putLayer(sections, byY, bottomSection + i, "SkyLight",
          sky == null ? null : sky[i], brighterOnly, litChunk);
      // The list is stored back on the chunk only when a new section was added to it.
      added |= sections.size() != before;
    }
    if (added) chunk.method_10566("sections", sections);
    return changed;
  }

  private static boolean putLayer(
      class_2499 sections,
      Map<Integer, class_2487> byY,
      int y,
      String key,
      class_2804 layer,
      boolean brighterOnly,
      boolean keepAbsent) {
    // Null layers and layers for which method_12146 is true leave the stored section untouched.
    if (layer == null || layer.method_12146()) return false;
    byte[] ours = layer.method_12137();
    class_2487 section = byY.get(y);
    byte[] stored = section == null ? null : McNbt.bytes(section, key);
    // With brighterOnly and a same-length stored array, the merge from GridLight.brighter is
    // written only if it differs from what is stored.
    if (brighterOnly && stored != null && stored.length == ours.length) {
      byte[] merged = GridLight.brighter(stored, ours);
      if (Arrays.equals(merged, stored)) return false;
      section.method_10570(key, merged);
      return true;
    }
    // Under brighterOnly with keepAbsent, a missing or mismatched stored layer is not created;
    // without keepAbsent it is overwritten.
    if (brighterOnly && keepAbsent) return false;
    if (section == null) {
      // A section missing for this Y is created holding only its Y byte and the layer.
      section = new class_2487();
      section.method_10567("Y", (byte) y);
      sections.add(section);
      byY.put(y, section);
    }
    // Stores a clone so later edits of the layer array do not reach the NBT.
    section.method_10570(key, ours.clone());
    return true;
  }

  /**
   * Applies writes to the kept final copy of a chunk; writes whose expected prior state does not
   * match are skipped.
   */
  private void updateFinal(long chunk, List<Write> writes) {
    Final kept = finals.get(chunk);
    if (kept == null) return;
    var states = kept.states();
    for (Write write : writes) {
      // Uses the shared minSection; example: y 70 with minSection -4 gives index 8, local y 6.
      int index = (write.y() >> 4) - minSection;
      if (index < 0 || index >= states.length) continue;
      int x = write.x() & 15;
      int y = write.y() & 15;
      int z = write.z() & 15;
      if (states[index].method_12321(x, y, z) != write.before()) continue;
      states[index].method_16678(x, y, z, write.after());
      // Only writes that actually applied are recorded in merged.
      kept.merged().add(write);
    }
  }

  // Removes every block entity stored at the given position.
  private static void removeBlockEntity(class_2499 blockEntities, int x, int y, int z) {
    // Walks backwards so removing an entry does not shift ones still to be checked.
    for (int i = blockEntities.size() - 1; i >= 0; i--) {
      class_2487 entity = McNbt.compound(blockEntities, i);
      if (McNbt.intOr(entity, "x", 0) == x
          && McNbt.intOr(entity, "y", 0) == y
          && McNbt.intOr(entity, "z", 0) == z) {
        blockEntities.method_10536(i);
      }
    }
  }

  /**
   * Each 32 by 32 group of chunks shares one long[16] of 1024 bits, keyed by x>>5 and z>>5.
   */
  private static void set(Map<Long, long[]> bits, long chunk) {
    int x = class_1923.method_8325(chunk);
    int z = class_1923.method_8332(chunk);
    // Example: x 33, z -1 gives group 1, -1 and index 1*32+31 = 63, that is word 0, bit 63; the
    // shift uses only the low six bits of index.
    int index = (x & 31) * 32 + (z & 31);
    bits.computeIfAbsent(Mc.pack(x >> 5, z >> 5), key -> new long[16])[index >>> 6] |= 1L << index;
  }

  /**
   * Clearing a chunk in a group that has no array does nothing.
   */
  private static void clear(Map<Long, long[]> bits, long chunk) {
    int x = class_1923.method_8325(chunk);
    int z = class_1923.method_8332(chunk);
    long[] region = bits.get(Mc.pack(x >> 5, z >> 5));
    int index = (x & 31) * 32 + (z & 31);
    if (region != null) region[index >>> 6] &= ~(1L << index);
  }

  /**
   * Chunks in groups that have no array read as unset.
   */
  private static boolean isSet(Map<Long, long[]> bits, long chunk) {
    int x = class_1923.method_8325(chunk);
    int z = class_1923.method_8332(chunk);
    long[] region = bits.get(Mc.pack(x >> 5, z >> 5));
    int index = (x & 31) * 32 + (z & 31);
    return region != null && (region[index >>> 6] & (1L << index)) != 0;
  }
}
