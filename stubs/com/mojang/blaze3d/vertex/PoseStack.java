// Plain stand-in of com.mojang.blaze3d.vertex.PoseStack (Minecraft 1.21.1): a real JOML matrix stack (pose and normal matrices).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        stack.getLast().pose.translate(x, y, z);
    }

    /**
     * Uniform scales leave the normal matrix untouched here even when negative, whereas
     * Minecraft's PoseStack flips the normals' signs for a negative uniform scale.
     */
    public void scale(float x, float y, float z) {
        Pose p = stack.getLast();
        p.pose.scale(x, y, z);
        // Normals take the inverse scale (uniform scale leaves them alone).
        if (x != y || y != z) p.normal.scale(1f / x, 1f / y, 1f / z);
    }

    public void mulPose(Quaternionf q) {
        Pose p = stack.getLast();
        p.pose.rotate(q);
        p.normal.rotate(q);
    }

    public void pushPose() {
        Pose p = stack.getLast();
        stack.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
    }

    public void popPose() {
        stack.removeLast();
    }

    public Pose last() {
        return stack.getLast();
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() { return pose; }

        /** Stand-in: "t=(x,y,z) s=(sx,sy,sz)" of the pose matrix, used in recorded draw calls. */
        @Override
        public String toString() {
            Vector3f t = pose.getTranslation(new Vector3f());
            Vector3f s = pose.getScale(new Vector3f());
            return String.format(java.util.Locale.ROOT, "t=(%.3f,%.3f,%.3f) s=(%.3f,%.3f,%.3f)", t.x, t.y, t.z, s.x, s.y, s.z);
        }
    }
}
