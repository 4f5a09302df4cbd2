/*
 * Plans metro journeys over a station graph that is read on demand from flat binary files in a map
 * data folder. setEndpoints must run first: it uses the tile grid to find up to five nearby
 * stations for each end and stores them with the two points. findRoute then runs an A* search from
 * the start stations, adds a virtual destination node -1 from each end station, and fills the
 * caller's lists with the route's nodes and with RouteStep instructions built by appendSteps.
 * Every graph lookup is a positional read through a read* method. Most of those files are opened
 * lazily and kept in fields until closeFiles, which also sets the flag that stops a running
 * search.
 */
package app.metro;

import android.util.SparseArray;

import androidx.camera.core.impl.MultiTypeComparator;

import app.database2.TravelDataHelper;
import geo.GeoPoint;
import app.guide7.AStarNode;
import itinerary.model.TransportMode;
import itinerary.model.TurnDirection;
import app.route3.RouteStep;
import app.util5.AppUtils;
import util.MapUtils;
import app.util5.PlistHandler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.PriorityQueue;

import org.xml.sax.InputSource;

/**
 * A* metro router.
 *
 * Data files: metro_tile_def_dat.PNG, adj_metro_node_dat.PNG,
 *             metro_way_name_dat.PNG, coord_metro_node_dat.PNG,
 *             station_lines_dat.PNG, metro_way_direction_dat.PNG
 *
 * coord_metro_node_dat.PNG record = 24 bytes: double lat + double lon + int gridX + int gridY
 */
public final class MetroRouter {

    /**
     * Folder prefix joined to each data file name.
     */
    public final String       dataDir;
    public RandomAccessFile   metroTileFile;
    public RandomAccessFile   adjacencyFile;
    public RandomAccessFile   wayNameFile;
    public RandomAccessFile   nodeCoordFile;
    public RandomAccessFile   stationLinesFile;
    /**
     * Tile grid size from the metro plist; tiles are numbered row × lonTileCount + column.
     */
    public final int          latTileCount;
    public final int          lonTileCount;
    /**
     * Scratch list of tile numbers reused by nearbyStations, cleared before and after each lookup.
     */
    public final LinkedList   tileIndices = new LinkedList();
    /**
     * Station node ids near each endpoint, nearest first after pruning by nearbyStations. They are
     * null until setEndpoints runs or after a failed lookup, and findRoute empties endCandidates
     * when it finishes.
     */
    public LinkedList         startCandidates = null;
    public LinkedList         endCandidates   = null;
    /**
     * Checked at each step of findRoute and set by closeFiles.
     */
    public boolean            cancelled       = false;
    public GeoPoint           startPoint;
    public GeoPoint           endPoint;

    public MetroRouter(String mapDataFolder) {
        dataDir = mapDataFolder;
        try {
            String pl = mapDataFolder + "streets_tile_def.plist";
            if (new java.io.File(pl).exists()) {
                HashMap dict = new PlistHandler(new InputSource(AppUtils.openInputStream2(pl)),
                        "integer").values;
                // the street tile counts are parsed but not kept
                AppUtils.parseIntOr(10, (String) dict.get("LAT_NB_TILES"));
                AppUtils.parseIntOr(10, (String) dict.get("LON_NB_TILES"));
                dict.clear();
            }
        } catch (Exception e) { }
        // Both counts stay 0 when the metro plist is absent or cannot be parsed.
        int lat = 0, lon = 0;
        try {
            String pl2 = mapDataFolder + "/metro_tile_def.plist";
            if (new java.io.File(pl2).exists()) {
                HashMap d = new PlistHandler(new InputSource(AppUtils.openInputStream2(pl2)),
                        "integer").values;
                lat = AppUtils.parseIntObject(d.get("LAT_NB_TILES"));
                lon = AppUtils.parseIntObject(d.get("LON_NB_TILES"));
            }
        } catch (Exception e) { }
        latTileCount = lat;
        lonTileCount = lon;
    }

    // ── Turn classification ──────────────────────────────────────────────────
    public static TurnDirection classifyTurn(double angleFrom, double angleTo) {
        // diff is folded into 0..π, with isLeft giving the side. A positive change up to π is a
        // left turn, and a larger one wraps round to the right. For example, going from 0.2 to 6.0
        // rad gives 5.8, which becomes a right turn of 0.483 and so CONTINUE.
        double diff = angleTo - angleFrom;
        boolean isLeft = true;
        if (diff > 0) {
            if (diff > 3.1415926536) { isLeft = false; diff = 6.2831853072 - diff; }
            else                      { isLeft = true; }
        } else {
            if (diff < -3.1415926536) { isLeft = true;  diff += 6.2831853072; }
            else                       { isLeft = false; diff = -diff; }
        }
        // Under π/6 (30°) counts as straight on, π/6 up to π/4 (45°) is a slight turn, and
        // anything larger is a full turn; for example, 0 to 0.6 rad gives SLIGHT_LEFT.
        if (diff < 0.5235987756)               return TurnDirection.CONTINUE;
        if (diff >= 0.5235987756 && diff < 0.7853981634)
            return isLeft ? TurnDirection.SLIGHT_LEFT : TurnDirection.SLIGHT_RIGHT;
        if (isLeft) return TurnDirection.LEFT;
        else        return TurnDirection.RIGHT;
    }

    // ── findRoute ─────────────────────────────────────────────────────────────
    public final void findRoute(ArrayList gridNodes, ArrayList steps) throws IOException {
        // Nothing happens unless setEndpoints supplied both points and both candidate lists, so an
        // empty or failed station lookup leaves gridNodes and steps untouched.
        if (startCandidates == null || endCandidates == null
                || startPoint == null || endPoint == null) return;
        // A* open list: priority queue plus a map by node id
        MultiTypeComparator comparator = new MultiTypeComparator(29);
        // Despite its name, closedList is the queue polled for the next node. openMap holds the
        // same queued nodes by id, so a cheaper path can find, remove and re-queue them, and
        // closedMap holds the nodes already expanded.
        PriorityQueue closedList = new PriorityQueue(100, comparator);
        SparseArray  openMap     = new SparseArray();
        SparseArray  closedMap   = new SparseArray();

        for (Object o : startCandidates) {
            Integer idx = (Integer) o;
            // Each start station costs its walk from startPoint (distance × 1.1 / 80) plus 5, and
            // its estimate adds distance to endPoint / 600. Setting -100 in both edge fields marks
            // a node reached by no edge, so no way name or direction matches it.
            double walk = distanceFromPoint(idx, startPoint) * 1.1 / 80.0;
            double g = walk + 5.0;
            double h = distanceFromPoint(idx, endPoint) / 600.0 + walk + 5.0;
            AStarNode n = new AStarNode(idx, g, h, -100, -100, null);
            closedList.add(n);
            openMap.put(idx, n);
        }
        closedMap.clear();
        try {
            LinkedList endList = endCandidates;
            LinkedList routeIndices = new LinkedList();
            AStarNode found;

            while (true) {
                // An empty queue or a cancel ends the search with no route. endCandidates is
                // emptied, so a repeat search without a new setEndpoints can reach no destination.
                if (openMap.size() == 0 || cancelled) {
                    endList.clear();
                    return;
                }
                AStarNode current = (AStarNode) closedList.poll();
                openMap.remove(current.nodeId);
                int currentIdx = current.nodeId;
                // node -1 stands for the destination reached on foot
                if (currentIdx == -1) { found = current.parent; break; }
                closedMap.put(currentIdx, current);
                // The int at position node + 1 of the adjacency file is the offset of that node's
                // neighbour list, which runs until a -1 entry. The way-name and direction files
                // are read at the same offset, so each position describes one edge.
                int adjIdx = readAdjacentNode(currentIdx + 1);
                while (true) {
                    int sync = readAdjacentNode(adjIdx);
                    // At the end of an end station's list, the virtual node -1 is added or
                    // improved. Its cost is the walk to endPoint, and its fScore equals its gScore
                    // because nothing remains to estimate.
                    if (sync == -1) {
                        if (endList.contains(currentIdx)) {
                            double gEnd = current.gScore + distanceFromPoint(currentIdx, endPoint) * 1.1 / 80.0;
                            AStarNode existEnd = (AStarNode) openMap.get(-1);
                            if (existEnd == null) {
                                AStarNode nd = new AStarNode(-1, gEnd, gEnd, -100, -100, current);
                                openMap.put(-1, nd);
                                closedList.add(nd);
                            } else if (gEnd < existEnd.gScore) {
                                // The node leaves the queue before its scores change and is
                                // re-added afterwards, so the queue never holds an entry whose
                                // ordering key moved under it.
                                closedList.remove(existEnd);
                                existEnd.gScore  = gEnd;
                                existEnd.fScore  = gEnd;
                                existEnd.depth   = -100;
                                existEnd.cost    = -100;
                                existEnd.parent  = current;
                                closedList.add(existEnd);
                            }
                        }
                        break;
                    }
                    // Neighbours already expanded are skipped, so their first expansion stands.
                    if (closedMap.get(sync) != null) { adjIdx++; continue; }
                    int wayName = readWayName(adjIdx);
                    int wayDir  = readWayDirection(adjIdx);
                    // g starts from the current cost, and the branches below add an edge cost
                    // chosen by the gridX values of both ends. That cost is mostly the edge length
                    // / 600, plus 0.5, or plus 4.5 where the way the current node was reached on
                    // (depth) matches this edge's way but its direction (cost) differs.
                    double g    = current.gScore;
                    app.poi2.GeoPoint cur = readNode(currentIdx);
                    app.poi2.GeoPoint adj = readNode(sync);
                    int curGridX = cur.gridX;
                    int adjGridX = adj.gridX;
                    // Between two gridX 0 nodes only the length counts. Leaving a gridX 0 node
                    // adds 0.5, and entering one adds 4.5 when the way stays the same but the
                    // direction changes.
                    if (curGridX == 0 && adjGridX == 0)
                        g = nodeDistance(currentIdx, sync) / 600.0 + g;
                    else if (curGridX == 0)
                        g = nodeDistance(currentIdx, sync) / 600.0 + 0.5 + g;
                    else if (adjGridX == 0) {
                        g = nodeDistance(currentIdx, sync) / 600.0 + g;
                        if (current.depth == wayName && current.cost != -1
                                && current.cost != wayDir) g += 4.5;
                    } else {
                        int curY = cur.gridY;
                        if (adjGridX != 2 && curGridX != 2) {
                            // An edge with way name -1 is costed like the endpoint walks (length ×
                            // 1.1 / 80). It adds 4.5 more when the parent's gridY differs from
                            // this node's.
                            if (wayName == -1) {
                                g = nodeDistance(currentIdx, sync) * 1.1 / 80.0 + g;
                                if (current.parent != null
                                        && readNode(current.parent.nodeId).gridY != curY) g += 4.5;
                            } else {
                                double d2;
                                if (current.depth == wayName && current.cost != -1 && current.cost != wayDir)
                                    d2 = nodeDistance(currentIdx, sync) / 600.0 + 5.0 - 0.5;
                                else
                                    d2 = nodeDistance(currentIdx, sync) / 600.0 + 0.5;
                                g = d2 + g;
                            }
                        } else {
                            // A step from gridX 1 into gridX 2 adds nothing, and neither does a
                            // same-gridY step into gridX 2 from any value other than 1 or 2; in
                            // both cases g stays at the current cost.
                            int adjY = adj.gridY;
                            if (curGridX != 1 && curGridX != 2 && adjGridX == 2) {
                                if (curY != adjY) {
                                    double d2 = nodeDistance(currentIdx, sync) / 600.0 + g;
                                    if (current.depth != wayName) g = d2 + 0.5;
                                    else if (current.cost == -1 || current.cost == wayDir) g = d2 + 0.5;
                                    else g = d2 + 4.5;
                                }
                            } else if (curGridX == 2 && adjGridX == 2) {
                                double d2 = nodeDistance(currentIdx, sync) / 600.0 + g;
                                if (current.depth != wayName || current.cost == wayDir) g = d2 + 0.5;
                                else g = d2 + 4.5;
                            } else if (curGridX == 2 && adjGridX != 0 && adjGridX != 2) {
                                // From gridX 2 to any other non-zero value, an equal gridY adds a
                                // flat 4.5 with no length. Otherwise 4.5 replaces 0.5 only when
                                // the way matches with another direction and the parent's gridY
                                // differs from this node's.
                                if (curY == adjY) {
                                    g += 4.5;
                                } else {
                                    double d2 = nodeDistance(currentIdx, sync) / 600.0 + g;
                                    if (curY == readNode(current.parent.nodeId).gridY
                                            || current.depth != wayName || current.cost == wayDir) g = d2 + 0.5;
                                    else g = d2 + 4.5;
                                }
                            }
                        }
                    }
                    // A new neighbour is queued with its estimate, and a known one is updated only
                    // on a strictly lower cost. The edge's way name is kept in depth and its
                    // direction in cost for the next step's checks.
                    AStarNode exist = (AStarNode) openMap.get(sync);
                    if (exist == null) {
                        AStarNode nn = new AStarNode(sync, g,
                                distanceFromPoint(sync, endPoint) / 600.0 + g,
                                wayName, wayDir, current);
                        openMap.put(sync, nn);
                        closedList.add(nn);
                    } else if (g < exist.gScore) {
                        closedList.remove(exist);
                        exist.gScore = g;
                        exist.fScore = distanceFromPoint(sync, endPoint) / 600.0 + g;
                        exist.depth  = wayName;
                        exist.cost   = wayDir;
                        exist.parent = current;
                        closedList.add(exist);
                    }
                    adjIdx++;
                }
            }

            // found is the last real station, and following parents back to a start node gives the
            // route in order. For example, A→B→C→(-1) yields found C and routeIndices [A, B, C],
            // with lastIdx ending at A.
            AStarNode path = found;
            int requestedIdx = path.nodeId;
            readNode(requestedIdx);
            routeIndices.clear();
            routeIndices.add(Integer.valueOf(requestedIdx));
            int lastIdx;
            for (;;) {
                lastIdx = path.nodeId;
                path = path.parent;
                if (path == null) break;
                routeIndices.add(0, Integer.valueOf(path.nodeId));
            }
            // the start node is read again; the results are not used
            distanceFromPoint(lastIdx, startPoint);
            readNode(lastIdx);
            // A single-station route produces no steps and, once that entry is removed, no grid
            // nodes.
            if (routeIndices.size() > 1) appendSteps(routeIndices, steps);
            else routeIndices.removeLast();
            // Only nodes with a positive gridX are handed back as grid nodes.
            for (Object o : routeIndices) {
                app.poi2.GeoPoint node = readNode((Integer) o);
                if (node.gridX > 0) gridNodes.add(node);
            }
            routeIndices.clear();
            closedMap.clear();
            endList.clear();
        } catch (Exception e) {
            // A partial route is dropped, so the caller falls back to a direct route.
            gridNodes.clear();
            steps.clear();
        } finally {
            // openMap is always cleared. After an exception endCandidates is left as it was.
            openMap.clear();
        }
    }

    // ── appendSteps ──────────────────────────────────────────────────────────
    public final void appendSteps(LinkedList indices, ArrayList steps) throws IOException {
        // indices is the station path from findRoute and has at least two entries. i walks along
        // it and may jump ahead, emitting ENTER at the first station, STOP where a new leg starts,
        // and EXIT at the last.
        int len = indices.size();
        int i = 0;
        outer:
        while (i < len) {
            int nodeIdx    = (Integer) indices.get(i);
            app.poi2.GeoPoint node = readNode(nodeIdx);
            RouteStep step = new RouteStep();
            step.mode = TransportMode.METRO;
            step.location = node;
            // The node's gridY is recorded as the step's line.
            int line = node.gridY;
            step.line = line;
            step.direction = -1;
            step.stopCount = -1;
            if (i == 0) {
                step.turn = TurnDirection.ENTER;
            } else {
                if (i == len - 1) {
                    step.turn = TurnDirection.EXIT;
                    steps.add(step);
                    return;
                }
                step.turn = TurnDirection.STOP;
            }
            steps.add(step);
            // The edge to the next station is found by scanning this node's neighbour list for
            // nextIdx. If nextIdx is absent, edge rests on the -1 terminator's position.
            int nextIdx = (Integer) indices.get(i + 1);
            nodeIdx++;
            int edge = readAdjacentNode(nodeIdx);
            while (true) {
                int target = readAdjacentNode(edge);
                if (target == -1 || target == nextIdx) break;
                edge++;
            }
            int wayName = readWayName(edge);
            if (wayName == -1) {
                // walking edges: follow them until a metro edge is reached
                while (wayName == -1) {
                    // Each walking hop adds a TRANSIT step, still placed at node, when the station
                    // walked to has a different gridY. The hop then reads the edge leaving that
                    // station, and i advances by one station net.
                    int pgy = readNode(nextIdx).gridY;
                    if (line != pgy) {
                        RouteStep st = new RouteStep();
                        st.mode = TransportMode.METRO; st.location = node;
                        st.line = pgy; st.direction = -1; st.stopCount = -1;
                        st.turn = TurnDirection.TRANSIT;
                        steps.add(st);
                    }
                    int following = i + 1;
                    // Walking into the final station ends the journey with EXIT, and the check
                    // after the loop then returns.
                    if (following == len - 1) {
                        RouteStep st = new RouteStep();
                        st.mode = TransportMode.METRO; st.location = node;
                        st.line = line; st.direction = -1; st.stopCount = -1;
                        st.turn = TurnDirection.EXIT;
                        steps.add(st);
                        i = following;
                        break;
                    }
                    i += 2;
                    int afterIdx = (Integer) indices.get(i);
                    nextIdx++;
                    edge = readAdjacentNode(nextIdx);
                    while (true) {
                        int target = readAdjacentNode(edge);
                        if (target == -1 || target == afterIdx) break;
                        edge++;
                    }
                    wayName = readWayName(edge);
                    nextIdx = afterIdx;
                    i = following;
                }
            }
            int lastPos = len - 1;
            if (i == lastPos) return;
            // An edge with direction -1 gives no direction for TAKEMETRO, so the edge one station
            // further on is read instead when there is one.
            if (readWayDirection(edge) == -1 && i + 1 < lastPos) {
                int following = i + 1;
                i += 2;
                int afterIdx = (Integer) indices.get(i);
                nextIdx++;
                edge = readAdjacentNode(nextIdx);
                while (true) {
                    int target = readAdjacentNode(edge);
                    if (target == -1 || target == afterIdx) break;
                    edge++;
                }
                // The direction read here is discarded; what matters is that edge now points at
                // the further edge, whose way name and direction the TAKEMETRO step records.
                readWayDirection(edge);
                nextIdx = afterIdx;
                i = following;
            }
            RouteStep st2 = new RouteStep();
            st2.mode = TransportMode.METRO; st2.location = node;
            st2.turn = TurnDirection.TAKEMETRO;
            st2.line = readWayName(edge);
            st2.direction = readWayDirection(edge);
            st2.stopCount = -1;
            steps.add(st2);
            int following = i + 1;
            // Stations are passed over while the edge leaving them has the way name read for the
            // boarding edge, and the first station whose outgoing edge differs gets the next STOP.
            // For example, with A-B, B-C and C-D on way 7 and D-E on way 9, boarding at A next
            // stops at D.
            if (following != lastPos) {
                i += 2;
                int afterIdx = (Integer) indices.get(i);
                nextIdx++;
                int edge2 = readAdjacentNode(nextIdx);
                while (true) {
                    int target = readAdjacentNode(edge2);
                    if (target == -1 || target == afterIdx) break;
                    edge2++;
                }
                int nextWayName = readWayName(edge2);
                // skip the stations that stay on the same way
                for (; following < len && wayName == nextWayName; following = i) {
                    i = following + 1;
                    // Reaching the last station returns to the outer loop, which writes the EXIT
                    // step there.
                    if (i == lastPos) continue outer;
                    following += 2;
                    int aheadIdx = (Integer) indices.get(following);
                    afterIdx++;
                    int edge3 = readAdjacentNode(afterIdx);
                    while (true) {
                        int target = readAdjacentNode(edge3);
                        if (target == -1 || target == aheadIdx) break;
                        edge3++;
                    }
                    nextWayName = readWayName(edge3);
                    afterIdx = aheadIdx;
                }
            }
            i = following;
        }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Sets the start and end points and looks up the candidate stations near each.
     */
    public final void setEndpoints(GeoPoint from, GeoPoint to) {
        startPoint = from;
        endPoint   = to;
        // A failed lookup leaves that candidate list null.
        try {
            startCandidates = nearbyStations(from);
        } catch (Exception ignored) { startCandidates = null; }
        try {
            endCandidates = nearbyStations(to);
        } catch (Exception ignored) { endCandidates = null; }
    }

    public final LinkedList nearbyStations(GeoPoint p) throws IOException {
        // Finds the tile containing p and gathers stations from it and its neighbouring tiles. It
        // keeps the five nearest within 1500 m, drops those a nearer station makes redundant, and
        // returns null when none qualify.
        int tileIdx = -1;
        int totalTiles = latTileCount * lonTileCount;
        for (int i = 0; i < totalTiles; i++) {
            if (metroTileFile == null)
                metroTileFile = new RandomAccessFile(new File(dataDir + "/metro_tile_def_dat.PNG"), "r");
            // Each tile record is four doubles (32 bytes): min and max latitude, then min and max
            // longitude. The test excludes the minimum and includes the maximum, so a point on a
            // tile's lower edge is not in that tile.
            metroTileFile.seek(i * 4 * 8);
            double minLat = metroTileFile.readDouble();
            double maxLat = metroTileFile.readDouble();
            double minLon = metroTileFile.readDouble();
            double maxLon = metroTileFile.readDouble();
            if (p != null) {
                double lat = p.latitude;
                double lon = p.longitude;
                if (TravelDataHelper.isValidCoordinate(lat, lon)
                        && lat > minLat && lat <= maxLat && lon > minLon && lon <= maxLon) {
                    tileIdx = i; break;
                }
            }
        }
        // If no tile matched, tileIdx stays -1 and the first seek below is negative, which throws;
        // the catch swallows it and null is returned. With zero tile counts the modulo divides by
        // zero instead, and that exception reaches the caller.
        tileIndices.clear();
        tileIndices.add(Integer.valueOf(tileIdx));
        // For example, with 10 columns tile 23 is row 2, column 3, and rows 1–3 by columns 2–4 add
        // eight neighbours; tiles on the grid's edge get fewer.
        int col = tileIdx % lonTileCount;
        int row = tileIdx / lonTileCount;
        for (int r = row - 1 < 0 ? 0 : row - 1; r < latTileCount && r <= row + 1; r++)
            for (int c = col - 1 < 0 ? 0 : col - 1; c < lonTileCount && c <= col + 1; c++)
                if (r != row || c != col) tileIndices.add(Integer.valueOf(lonTileCount * r + c));
        ArrayList nodeCandidates = new ArrayList();
        ArrayList distances      = new ArrayList();
        ArrayList curDistances   = new ArrayList();
        try (RandomAccessFile rf = new RandomAccessFile(new File(dataDir + "/tile_index_metro_dat.PNG"), "r")) {
            for (Object o : tileIndices) {
                int tidx = ((Integer) o).intValue();
                // The tile index file holds one int per tile giving its first node, and the next
                // tile's entry bounds it. Nodes start to end − 1 belong to the tile.
                rf.seek(tidx * 4);
                int start = rf.readInt();
                int end   = rf.readInt();
                for (int ci = start; ci < end; ci++) {
                    app.poi2.GeoPoint node = readNode(ci);
                    int ngx        = node.gridX;
                    // Nodes with gridX 0 or 2 are never offered as stations.
                    if (ngx == 0 || ngx == 2) continue;
                    double nodeLat  = node.latitude;
                    double nodeLon  = node.longitude;
                    double pointLat = p.latitude;
                    double pointLon = p.longitude;
                    double dist;
                    if (nodeLat == pointLat && nodeLon == pointLon) {
                        dist = 0.0;
                    } else {
                        // great-circle distance in metres
                        double rad1 = nodeLat * 0.01745329252;
                        double rad2 = pointLat * 0.01745329252;
                        double sin = Math.sin(rad1);
                        double sinProduct = Math.sin(rad2) * sin;
                        double cos = Math.cos(rad1);
                        double cosProduct = Math.cos(rad2) * cos;
                        dist = Math.acos(Math.cos((nodeLon - pointLon) * 0.01745329252) * cosProduct + sinProduct)
                                * 6.378137E06;
                    }
                    int idx = nodeCandidates.size();
                    // keep the five nearest stations within 1500 m, sorted by distance
                    if (dist < 1500
                            && (idx < 5 || ((Double) distances.get(distances.size() - 1)).doubleValue() > dist)) {
                        int pos = distances.size() - 1;
                        // With five already kept, the farthest is dropped only when the newcomer
                        // is nearer. The newcomer goes before the first stored distance not below
                        // it; for example, [100, 400, 900] plus 500 gives [100, 400, 500, 900].
                        if (idx == 5) {
                            Double dd = (Double) distances.get(pos);
                            if (dd.doubleValue() > dist) { idx--; nodeCandidates.remove(idx); distances.remove(dd); }
                        }
                        int loc = nodeCandidates.size();
                        int si  = 0;
                        while (si < loc && ((Double) distances.get(si)).doubleValue() < dist) si++;
                        nodeCandidates.add(si, Integer.valueOf(ci));
                        distances.add(si, Double.valueOf(dist));
                    }
                }
            }
        } catch (Exception e) { }
        tileIndices.clear();
        int cc = nodeCandidates.size();
        if (cc == 0) { distances.clear(); return null; }
        curDistances.clear();
        for (Object o : nodeCandidates) {
            Integer i = (Integer) o;
            // Position station + 1 of the station-lines file gives the start of that station's
            // line list, which runs to a -1 entry, as in the adjacency file.
            int lineIdx = readStationLine(i.intValue() + 1);
            ArrayList neighbors = new ArrayList();
            while (true) {
                int v = readStationLine(lineIdx);
                if (v == -1) break;
                neighbors.add(Integer.valueOf(v));
                lineIdx++;
            }
            curDistances.add(neighbors);
        }
        LinkedList result = new LinkedList();
        // The nearest station is always kept.
        result.add((Integer) nodeCandidates.get(0));
        int idx = 1;
        // drop a station when an earlier one serves all its lines and reaching it that way is quicker
        while (idx < cc) {
            int idx1 = ((Integer) nodeCandidates.get(idx)).intValue();
            int j = 0;
            while (true) {
                if (j < idx) {
                    ArrayList a1 = (ArrayList) curDistances.get(j);
                    ArrayList a2 = (ArrayList) curDistances.get(idx);
                    boolean isIn = true;
                    for (Object o : a2) {
                        Integer s = (Integer) o;
                        if (!a1.contains(s)) { isIn = false; break; }
                    }
                    int idx2 = ((Integer) nodeCandidates.get(j)).intValue();
                    if (!isIn) { j++; continue; }
                    // A later station is dropped when any earlier candidate, kept or not, lists
                    // all its lines and the walk to it plus the ride onward (length / 600) beats
                    // walking straight there. For example, walks of 6 and 10 with a ride of 3 drop
                    // the station, since 9 < 10.
                    double d1 = distanceFromPoint(idx2, p) * 1.1 / 80.0;
                    if (!(nodeDistance(idx2, idx1) / 600.0 + d1 < distanceFromPoint(idx1, p) * 1.1 / 80.0)) {
                        j++;
                        continue;
                    }
                } else {
                    result.add(Integer.valueOf(idx1));
                }
                idx++;
                break;
            }
        }
        curDistances.clear();
        nodeCandidates.clear();
        distances.clear();
        return result;
    }

    /**
     * Both nodes are read from the coordinate file on every call; no distance is cached.
     */
    public final double nodeDistance(int idx1, int idx2) throws IOException {
        app.poi2.GeoPoint p1 = readNode(idx1);
        return MapUtils.distanceBetweenPoints(p1, readNode(idx2));
    }

    public final double distanceFromPoint(int idx, GeoPoint p) throws IOException {
        return MapUtils.distanceBetweenPoints(readNode(idx), p);
    }

    /**
     * Each of these readers opens its file on first use and keeps it in a field. A position
     * indexes ints, so its byte offset is position × 4.
     */
    public final int readAdjacentNode(int position) throws IOException {
        if (adjacencyFile == null)
            adjacencyFile = new RandomAccessFile(new File(dataDir + "/adj_metro_node_dat.PNG"), "r");
        adjacencyFile.seek(position * 4);
        return adjacencyFile.readInt();
    }

    public final int readWayName(int position) throws IOException {
        if (wayNameFile == null)
            wayNameFile = new RandomAccessFile(new File(dataDir + "/metro_way_name_dat.PNG"), "r");
        wayNameFile.seek(position * 4);
        return wayNameFile.readInt();
    }

    /** Reads a node record: lat, lon, gridX, gridY — 24 bytes per node */
    public final app.poi2.GeoPoint readNode(int position) throws IOException {
        if (nodeCoordFile == null)
            nodeCoordFile = new RandomAccessFile(new File(dataDir + "/coord_metro_node_dat.PNG"), "r");
        nodeCoordFile.seek(position * 24);
        double lat = nodeCoordFile.readDouble();
        double lon = nodeCoordFile.readDouble();
        int gridX  = nodeCoordFile.readInt();
        int gridY  = nodeCoordFile.readInt();
        // Every call builds a new point carrying both grid values.
        app.poi2.GeoPoint p = new app.poi2.GeoPoint(lat, lon);
        p.gridX = gridX;
        p.gridY = gridY;
        return p;
    }

    public final int readStationLine(int position) throws IOException {
        if (stationLinesFile == null)
            stationLinesFile = new RandomAccessFile(new File(dataDir + "/station_lines_dat.PNG"), "r");
        stationLinesFile.seek(position * 4);
        return stationLinesFile.readInt();
    }

    /**
     * Unlike the other readers, this one opens and closes the direction file on every call, so
     * closeFiles has nothing of it to close.
     */
    public final int readWayDirection(int position) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(
                new File(dataDir + "/metro_way_direction_dat.PNG"), "r")) {
            raf.seek(position * 4);
            return raf.readInt();
        }
    }

    public final void closeFiles() {
        // Setting cancelled first makes a running findRoute stop at its next loop check. Nothing
        // in this class resets it, so later findRoute calls on this instance stop there too, while
        // the nulled readers would be reopened lazily on next use.
        cancelled = true;
        try { if (metroTileFile   != null) { metroTileFile.close();   metroTileFile   = null; } } catch (Exception ignored) {}
        try { if (adjacencyFile   != null) { adjacencyFile.close();   adjacencyFile   = null; } } catch (Exception ignored) {}
        try { if (wayNameFile     != null) { wayNameFile.close();     wayNameFile     = null; } } catch (Exception ignored) {}
        try { if (nodeCoordFile   != null) { nodeCoordFile.close();   nodeCoordFile   = null; } } catch (Exception ignored) {}
        try { if (stationLinesFile!= null) { stationLinesFile.close();stationLinesFile= null; } } catch (Exception ignored) {}
    }
}
